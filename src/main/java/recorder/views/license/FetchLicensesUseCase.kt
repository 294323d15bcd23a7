/*
 * Interface with no members; the loading methods exist only on FetchLicensesUseCaseImpl.
 */
package recorder.views.license

interface FetchLicensesUseCase {
}
