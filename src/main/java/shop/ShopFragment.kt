package shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belralin.icutils.utils.LinkInfoFactory
import com.cysanix.football.watford.R

/**
 * The Shop tab: the club shop's web page in the in-app web view.
 */
class ShopFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored state brings the web view back by itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.shopContainer, LinkInfoFactory.toLinkInfo(getString(R.string.link_shop)))
                .commit()
        }
    }

    companion object {
        fun newInstance() = ShopFragment()
    }
}
