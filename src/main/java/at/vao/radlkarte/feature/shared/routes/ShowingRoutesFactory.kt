/*
 * Picks the default or the null implementation of both delegates from one flag, so a screen
 * without route support gets do-nothing delegates on both sides.
 */
package at.vao.radlkarte.feature.shared.routes

class ShowingRoutesFactory(private val hasRoutesSupport: Boolean) {
    fun getViewDelegate(callback: ShowingRoutesContract.ViewDelegate.Callback): ShowingRoutesContract.ViewDelegate {
        return if (hasRoutesSupport) {
            DefaultShowingRoutesViewDelegate(callback)
        } else {
            NullShowingRoutesViewDelegate()
        }
    }

    fun getPresenterDelegate(): ShowingRoutesContract.PresenterDelegate {
        return if (hasRoutesSupport) {
            DefaultShowingRoutesPresenterDelegate()
        } else {
            NullShowingRoutesPresenterDelegate()
        }
    }
}
