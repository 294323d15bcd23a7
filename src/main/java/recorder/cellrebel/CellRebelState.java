/*
 * Declares an empty marker interface that SendState implements.
 */
package recorder.cellrebel;

public interface CellRebelState
{
}
