/*
 * Stand-in for androidx.viewbinding.ViewBinding, which is not served: the one interface that the
 * binding classes generated for layouts implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
