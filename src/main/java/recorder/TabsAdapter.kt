package recorder

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import recorder.views.player.PlayerFragment
import recorder.views.recorder.RecorderFragment

/**
 * Pages of MainActivity's pager, one per tab: 0 is the recorder, 1 the recordings player. The
 * fragments are made up front (unless given), so fragmentList can be read before the pages exist.
 */
class TabsAdapter(activity: FragmentActivity, private val tabCount: Int, fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    val fragmentList: List<Fragment> =
        if (fragments.isNotEmpty()) fragments else listOf(RecorderFragment(), PlayerFragment())

    override fun getItemCount(): Int = tabCount

    override fun createFragment(position: Int): Fragment = fragmentList[position]
}
