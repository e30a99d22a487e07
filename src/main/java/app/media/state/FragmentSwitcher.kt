/*
 * Extension functions that put a fragment into a container view with replace, tagging every
 * fragment "frag". A switch is skipped when it is exclusive and the current primary fragment has
 * the same class. An exclusive switch empties the back stack and, by default, is not added to it.
 * switchFragmentNow then runs pending transactions, so the change is applied before it returns.
 */
package app.media.state

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cysanix.football.watford.R

/**
 * Pops once for each entry counted at the start. An IllegalStateException from a pop is swallowed
 * and the loop goes on.
 */
private fun popAllBackStack(fragmentManager: FragmentManager) {
 for (t in 1..fragmentManager.backStackEntryCount)
  try {
   fragmentManager.popBackStackImmediate()
  } catch (e: IllegalStateException) {
  }
}

private fun shouldSwitch(fragmentManager: FragmentManager, isExclusive: Boolean, frag: Fragment) =
 fragmentManager.primaryNavigationFragment.let {
  // False only for an exclusive switch to the class already primary. For example, switching
  // exclusively to the same screen type again does nothing.
  it == null || !isExclusive || it::class != frag::class
 }

fun FragmentManager.switchFragment(
        fragment: Fragment,
        target: Int,
        isExclusive: Boolean,
        shouldPopCurrent: Boolean = false,
        animate: Boolean = false,
        addToBackStack: Boolean = !isExclusive) {
 if (shouldSwitch(this, isExclusive, fragment)) {
  // Removes the top back-stack entry at once, before the new transaction is built.
  if (shouldPopCurrent)
   this.popBackStackImmediate()

  val transaction = beginTransaction()

  if (animate) {
   transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
           R.anim.enter_from_left, R.anim.exit_to_right)
  }

  transaction
          .replace(target, fragment, "frag")


  // Runs after the transaction is built but before commit() is called on it.
  if (isExclusive)
   popAllBackStack(this)


  // By default only non-exclusive switches pass a back-stack name, the fragment's class name.
  if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)

  transaction
          .commit()


  transaction.setPrimaryNavigationFragment(fragment)
 }
}

fun FragmentManager.switchFragmentNow(
        fragment: Fragment,
        target: Int,
        isExclusive: Boolean,
        shouldPopCurrent: Boolean = false,
        animate: Boolean = false) {
 // executePendingTransactions runs even when switchFragment skipped the switch.
 switchFragment(fragment, target, isExclusive, shouldPopCurrent, animate)
 executePendingTransactions()
}
