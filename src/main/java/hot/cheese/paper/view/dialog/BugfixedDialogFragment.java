/*
 * Makes dialogs show and dismiss without throwing when the host's state has already been saved.
 * show(FragmentManager) opens a transaction and hands it to show(FragmentTransaction), which wraps
 * it in StateLossfulFragmentTransaction before calling DialogFragment's own show. That base show
 * adds this dialog and calls commit(), which the wrapper redirects to commitAllowingStateLoss().
 * Every other call goes straight to the wrapped transaction. dismiss() likewise routes to
 * dismissAllowingStateLoss(), so both ends of the dialog's life skip the saved-state check.
 */
package hot.cheese.paper.view.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.view.View;

/**
 * DialogFragment that is shown and dismissed while allowing state loss.
 * */
public class BugfixedDialogFragment extends DialogFragment {
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// Routing through the transaction overload means both show entry points get the wrapper.
		show(manager.beginTransaction(), tag);
	}
	
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// DialogFragment's show calls add(this, tag) and then commit() on the wrapper, so the
		// returned value is the id from commitAllowingStateLoss on the real transaction.
		return super.show(new StateLossfulFragmentTransaction(transaction), tag);
	}
	
	//Wraps a transaction so that commit() commits allowing state loss
	final class StateLossfulFragmentTransaction extends FragmentTransaction {
		/**
		 * The real transaction; the wrapper holds no other state and every override delegates
		 * here.
		 */
		private FragmentTransaction transaction;
		public StateLossfulFragmentTransaction(FragmentTransaction transaction) {
			this.transaction = transaction;
		}
		/**
		 * The builder methods below return the wrapped transaction rather than this wrapper, so a
		 * commit() chained onto their result is a plain commit; only commit() called on the
		 * wrapper itself allows state loss.
		 */
		@Override
		public int commit() {
			return transaction.commitAllowingStateLoss();
		}
		@Override
		public FragmentTransaction add(Fragment fragment, String tag) {
			return transaction.add(fragment, tag);
		}
		@Override
		public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
			return transaction.add(containerViewId, fragment, tag);
		}
		@Override
		public FragmentTransaction add(int containerViewId, Fragment fragment) {
			return transaction.add(containerViewId, fragment);
		}
		@Override
		public FragmentTransaction addToBackStack(String name) {
			return transaction.addToBackStack(name);
		}
		@Override
		public FragmentTransaction attach(Fragment fragment) {
			return transaction.attach(fragment);
		}
		/**
		 * Already allows state loss, so it behaves the same as the overridden commit().
		 */
		@Override
		public int commitAllowingStateLoss() {
			return transaction.commitAllowingStateLoss();
		}
		@Override
		public FragmentTransaction detach(Fragment fragment) {
			return transaction.detach(fragment);
		}
		@Override
		public FragmentTransaction disallowAddToBackStack() {
			return transaction.disallowAddToBackStack();
		}
		/**
		 * Equality and hash come from the wrapped transaction, not from the wrapper object.
		 */
		@Override
		public boolean equals(Object o) {
			return transaction.equals(o);
		}
		@Override
		public int hashCode() {
			return transaction.hashCode();
		}
		@Override
		public FragmentTransaction hide(Fragment fragment) {
			return transaction.hide(fragment);
		}
		@Override
		public boolean isAddToBackStackAllowed() {
			return transaction.isAddToBackStackAllowed();
		}
		@Override
		public boolean isEmpty() {
			return transaction.isEmpty();
		}
		@Override
		public FragmentTransaction remove(Fragment fragment) {
			return transaction.remove(fragment);
		}
		@Override
		public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
			return transaction.replace(containerViewId, fragment, tag);
		}
		@Override
		public FragmentTransaction replace(int containerViewId, Fragment fragment) {
			return transaction.replace(containerViewId, fragment);
		}
		@Override
		public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
			return transaction.setBreadCrumbShortTitle(text);
		}
		@Override
		public FragmentTransaction setBreadCrumbShortTitle(int titleRes) {
			return transaction.setBreadCrumbShortTitle(titleRes);
		}
		@Override
		public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
			return transaction.setBreadCrumbTitle(text);
		}
		@Override
		public FragmentTransaction setBreadCrumbTitle(int titleRes) {
			return transaction.setBreadCrumbTitle(titleRes);
		}
		@Override
		public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
			return transaction.setCustomAnimations(enter, exit, popEnter, popExit);
		}
		@Override
		public FragmentTransaction setCustomAnimations(int enter, int exit) {
			return transaction.setCustomAnimations(enter, exit);
		}
		@Override
		public FragmentTransaction setTransition(int transition) {
			return transaction.setTransition(transition);
		}
		/**
		 * Silences the lint API-level check; addSharedElement exists on the platform only from
		 * Lollipop.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public FragmentTransaction addSharedElement(View sharedElement, String name) {
			return transaction.addSharedElement(sharedElement, name);
		}
		@Override
		public FragmentTransaction setTransitionStyle(int styleRes) {
			return transaction.setTransitionStyle(styleRes);
		}
		@Override
		public FragmentTransaction show(Fragment fragment) {
			return transaction.show(fragment);
		}
		@Override
		public FragmentTransaction setPrimaryNavigationFragment(Fragment fragment) {
			return transaction.setPrimaryNavigationFragment(fragment);
		}
		@Override
		public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
			return transaction.setReorderingAllowed(reorderingAllowed);
		}
		@Override
		public FragmentTransaction runOnCommit(Runnable runnable) {
			return transaction.runOnCommit(runnable);
		}
		/**
		 * commitNow passes through unchanged, so it keeps the normal check against saved state;
		 * only commit() is redirected.
		 */
		@Override
		public void commitNow() {
			transaction.commitNow();
		}
		@Override
		public void commitNowAllowingStateLoss() {
			transaction.commitNowAllowingStateLoss();
		}
		@Override
		public String toString() {
			return transaction.toString();
		}
	}

	/**
	 * Every dismiss goes through the state-loss variant, matching how show commits.
	 */
	@Override
	public void dismiss() {
		dismissAllowingStateLoss();
	}
	
}
