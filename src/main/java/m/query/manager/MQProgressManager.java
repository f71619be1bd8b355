/*
 * Shows and hides one loading HUD, a KProgressHUD, whose reference and global MQLoadingOption are
 * static and shared by every MQProgressManager instance. openLoading does nothing while a HUD is
 * held. Otherwise it merges the given option with the global one, applies cancel, style, colour
 * and status bar settings, sets the label and shows the HUD. closeLoading dismisses and releases
 * it, and the dismiss listener releases it too when the dialog closes another way. Release also
 * detaches the global option's custom view from its parent so the view can be placed in the next
 * HUD.
 */
package m.query.manager;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;

import common.util.text.TextUtil;

import m.query.main.MQManager;

public class MQProgressManager {
    /**
     * Global defaults set through setOption; when both this and the given option are null, the HUD
     * is not cancellable and uses the spinner.
     */
    private static MQLoadingOption progressOption;

    private static KProgressHUD hud;

    public static MQLoadingOption getOption() {
        return progressOption;
    }

    public static MQProgressManager instance() {
        return new MQProgressManager();
    }

    /**
     * Clears the parent of the global custom view, since an Android view can have only one parent,
     * then drops the HUD reference so openLoading can create a new one.
     */
    private void releaseHud() {
        if (hud != null) {
            MQLoadingOption option = getOption();
            if (option != null) {
                View view = option.getCustomView();
                if (view != null && view.getParent() != null) {
                    ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                    parentViewGroup.removeAllViews();
                }
            }
            hud = null;
        }
    }

    public static void setOption(MQLoadingOption option) {
        progressOption = option;
    }

    /**
     * releaseHud runs here, and the dismiss listener, told later from the main looper, releases only
     * the HUD it was set on, so a HUD opened in between stays held.
     */
    public void closeLoading() {
        if (hud != null) {
            hud.dismiss();
            releaseHud();
        }
    }

    /**
     * The merge writes global values into the caller's progressOption object, so that object keeps
     * them after the call.
     */
    public void openLoading(MQManager manager, String message, MQLoadingOption progressOption) {
        if (hud == null) {
            // Kept in a final local so the dismiss listener can check that it still belongs to the
            // current HUD.
            final KProgressHUD created = KProgressHUD.create(manager.getContext());
            hud = created;
            hud.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (hud == created) {
                        releaseHud();
                    }
                }
            });

            // Values left unset on the given option fall back to the global option
            MQLoadingOption option;
            if (progressOption == null) {
                option = MQProgressManager.progressOption;
            } else if (MQProgressManager.progressOption != null) {
                option = progressOption;
                // E.g. a given colour of -1 with a global colour of 0x80000000 takes the global
                // one; any other given value is kept.
                if (option.getBackgroundColor() == -1) {
                    option.setBackgroundColor(MQProgressManager.progressOption.getBackgroundColor());
                }

                if (option.getCustomView() == null) {
                    option.setCustomView(MQProgressManager.progressOption.getCustomView());
                }

                // isSetCancelable separates an explicit false from the default, so an explicit
                // false is not replaced.
                if (!option.isSetCancelable()) {
                    option.setCancelable(MQProgressManager.progressOption.isCancelable());
                }
            } else {
                option = progressOption;
            }

            if (option != null) {
                hud.setCancellable(option.isCancelable());

                if (option.getCustomView() != null) {
                    hud.setCustomView(option.getCustomView());
                } else {
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                }

                // Every colour but the unset marker -1 is passed on, opaque ones (negative ints)
                // included.
                if (option.getBackgroundColor() != -1)
                    hud.setBackgroundColor(option.getBackgroundColor());

                hud.setStatusBarTextColorDark(option.isStatusBarTextColorDark());

            } else {
                // No option anywhere: not cancellable, with the default spinner.
                hud.setCancellable(false);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }

            // The label is set only for a non-null, non-empty message.
            if (!TextUtil.isEmpty(message)) {
                hud.setLabel(message);
            }

            hud.show();
        }
    }

    public static class MQLoadingOption {
        /**
         * -1 marks the colour as unset.
         */
        private int backgroundColor = -1;
        private View customView;
        private boolean cancelable;
        /**
         * Becomes true only through setCancelable, which lets the merge tell an explicit value
         * from the default.
         */
        private boolean isSetCancelable = false;
        private boolean isStatusBarTextColorDark = false;

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public View getCustomView() {
            return customView;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isSetCancelable() {
            return isSetCancelable;
        }

        public boolean isStatusBarTextColorDark() {
            return isStatusBarTextColorDark;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCancelable(boolean cancelable) {
            this.isSetCancelable = true;
            this.cancelable = cancelable;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setStatusBarTextColorDark(boolean statusBarTextColorDark) {
            isStatusBarTextColorDark = statusBarTextColorDark;
        }
    }
}
