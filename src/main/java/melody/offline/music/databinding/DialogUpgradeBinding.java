/*
 * Inflates a dialog layout and looks up four child views by ID as soon as the binding is built,
 * exposing them as public final fields. getRoot returns the inflated root.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import melody.offline.music.R;

/**
 * The views of dialog_upgrade, the update dialog.
 */
public final class DialogUpgradeBinding implements ViewBinding {
  private final View rootView;
  public final ImageView upgradeLogo;
  public final TextView upgradeTitle;
  public final TextView upgradeMessage;
  public final TextView upgradeButton;

  /**
   * findViewById returns null for an ID it cannot find, so any of these four fields can end up
   * null without an exception, unlike the checked lookups in other bindings.
   */
  private DialogUpgradeBinding(View rootView) {
    this.rootView = rootView;
    upgradeLogo = rootView.findViewById(R.id.upgrade_logo);
    upgradeTitle = rootView.findViewById(R.id.upgrade_title);
    upgradeMessage = rootView.findViewById(R.id.upgrade_message);
    upgradeButton = rootView.findViewById(R.id.upgrade_button);
  }

  public static DialogUpgradeBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the root's own layout params from the XML are not applied until
    // the view is placed in a container.
    return new DialogUpgradeBinding(inflater.inflate(R.layout.dialog_upgrade, null, false));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
