/*
 * Holds downstream and upstream link speeds in kbps, null when unknown; the getters report an
 * unknown speed as 0.
 */
package app.client;

public final class SpeedPair{

    public Integer downstream;
    public Integer upstream;

    public SpeedPair() {}

    public final Integer getUpstream() {
        return upstream != null ? upstream : Integer.valueOf(0);
    }

    public final Integer getDownstream() {
        return downstream != null ? downstream : Integer.valueOf(0);
    }

}
