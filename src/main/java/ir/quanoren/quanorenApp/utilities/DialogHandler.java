/*
 * Builds Android dialogs from layout resources, fills in their text, wires their ripple and click
 * views, and shows them right away. Callers take the one shared object from getInstance and call a
 * show method. A press later calls a method on the screen that was passed in, or on one of the two
 * nested listener interfaces after a cast. Favorites and notification messages go through
 * PreferencesHelper, and USSD parameter entry hands back to SharedSpace. Input errors in several
 * dialogs open a second dialog through dialogMessage with kind 3.
 */
package ir.quanoren.quanorenApp.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import ir.quanoren.quanorenApp.Activity.BuyEntryInformationFragment;
import ir.quanoren.quanorenApp.Activity.EditUserProfileActivity;
import ir.quanoren.quanorenApp.Activity.InternetChargeMobileNetFragment;
import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Activity.MainActivity;
import ir.quanoren.quanorenApp.Activity.TicketingNewRequestActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.LocationItemModel;
import ir.quanoren.quanorenApp.Model.MerchantModel;
import ir.quanoren.quanorenApp.Model.NotiDataModel;
import ir.quanoren.quanorenApp.Model.PackageItem;
import ir.quanoren.quanorenApp.Model.TicketingPriority;
import ir.quanoren.quanorenApp.Model.TicketingSection;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.Model.USSDParameter;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.DpEditTextPriceLayout;
import ir.quanoren.quanorenApp.ui.DpJustifyTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds and shows the app's dialogs and routes button presses back to the calling screen. It
 * keeps no state between calls. Every dialog is created on QuanorenApplication.mContext, not on the
 * activity passed in.
 */
public class DialogHandler {
    /**
     * The single shared object, created on the first getInstance call and reused after that.
     */
    private static DialogHandler INSTANCE = null;


    /**
     * Synchronized so two threads calling at once cannot each create an object. The context
     * argument is not read, and every call returns the same object.
     */
    public static synchronized DialogHandler getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new DialogHandler();
        return INSTANCE;
    }

    /**
     * Shows the add-contact dialog with the name field already filled in. Confirming with a
     * non-empty name saves a favorite and tells the activity. Confirming with an empty name shows
     * an error instead. Back and outside touches close it without a callback.
     */
    public void showDialogAddToFavorite(String mobile, String name, final MainActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_adding_contact);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final DPEditText editContactName = (DPEditText) dialog.findViewById(R.id.dialog_edit_contact_name);
        RippleView rippleConfirmation = (RippleView) dialog.findViewById(R.id.dialog_ripple_confirmation);
        // This overload differs from the one-argument version only by this prefill.
        editContactName.setText(name);
        rippleConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                FavoriteSimCardModel favoriteSimCardModel = new FavoriteSimCardModel();
                // The check compares the raw field text with the empty string, so only a
                // completely empty field takes the error branch.
                if (!editContactName.getText().toString().equals("")) {
                    // Trims the number and then removes every space inside it, so " 0912 345 6789
                    // " becomes "09123456789".
                    favoriteSimCardModel.favorite_num = mobile.trim().replaceAll(" ", "");
                    favoriteSimCardModel.favorite_name = editContactName.getText().toString().trim();
                    // The model is saved through PreferencesHelper first, and then the same object
                    // is passed to the activity.
                    PreferencesHelper.getInstance().addFavoriteItem(favoriteSimCardModel);
                    activity.onFavoriteItemAdded(favoriteSimCardModel);
                } else {
                    // Kind 3 opens a separate error dialog whose button only closes it. The line
                    // below still closes this dialog, so the user has to reopen it to try again.
                    dialogMessage("لطفا نام را وارد نمایید", "خطا", activity, 3);

                }
                // Runs on both branches, so this dialog never stays open after a confirm press.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a notification message. On OK it marks the stored message with the given id as read
     * and saves the list. It then finishes or notifies the activity, depending on the activity's
     * local class name.
     */
    public void dialogNotification(Activity activity, String tittle, String message, final int id) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCanceledOnTouchOutside(true);

        final DpJustifyTextView txtMessage = (DpJustifyTextView) dialog.
                findViewById(R.id.txt_dlg_noti_description);
        RippleView rippleView = (RippleView) dialog.findViewById(R.id.rv_dlg_noti_ok);

        // The message is set through the justify view's two-argument setText.
        txtMessage.setText(message, true);
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Loads the stored messages, searches them in order and marks only the first one
                // whose id matches as read (readed = 1). If no id matches, the list is saved back
                // unchanged.
                ArrayList<NotiDataModel> arraynoti = PreferencesHelper.getInstance().getMessages();
                for (int i = 0; i < arraynoti.size(); i++) {
                    if (arraynoti.get(i).getId() == id) {
                        arraynoti.get(i).setReaded(1);
                        arraynoti.set(i, arraynoti.get(i));
                        break;
                    }
                }
                // Saves the whole list back, so the read flag survives once this callback returns.
                PreferencesHelper.getInstance().addMessages(arraynoti);

                // getLocalClassName gives the name relative to the application package, so these
                // literals must match that form. "Activity.NoActivity" is finished.
                // "Activity.AnnouncementsActivity" implements setOnDialogHelperListener and is told
                // to refresh. Any other activity gets neither, and only the dialog closes.
                if (activity.getLocalClassName().equals("Activity.NoActivity")) {
                    activity.finish();
                } else if (activity.getLocalClassName().equals("Activity.AnnouncementsActivity")) {
                    // The cast throws ClassCastException if that activity does not implement
                    // setOnDialogHelperListener. The listener is called after the save, so a
                    // refresh sees the updated flag.
                    setOnDialogHelperListener listener = (setOnDialogHelperListener) activity;
                    listener.OnMessageChangeListener();
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows a confirm dialog with a title, a message and custom button text. Only the confirm
     * ripple calls the activity (onDialogConfirmationCallBackConfirmed), and it then closes the
     * dialog. Back or an outside touch closes it with no callback.
     */
    public void showDialogConfirm(String title, String message, String btnText, final MainActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        RippleView dialogBtnConfimation = (RippleView) dialog.findViewById(R.id.dialog_btn_confimation);
        DpButton btnConfirm = (DpButton) dialog.findViewById(R.id.dp_btn_confirm_button_text);
        btnConfirm.setText(btnText);
        final DPTextView dialogTxtLaw = (DPTextView) dialog.findViewById(R.id.dialog_txt_law);
        final DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.txt_dialog_law_title);
        dialogBtnConfimation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                activity.onDialogConfirmationCallBackConfirmed();
                dialog.dismiss();
            }
        });
        // The text is filled in after the listener is attached but before show, so it is in place
        // when the dialog appears.
        dialogTxtLaw.setText(message);
        txtTitle.setText(title);
        dialog.show();
    }

    /**
     * Same flow as the overload above, except the name field is not prefilled by code. An empty
     * name shows the kind 3 error, and a non-empty one saves the space-stripped number with the
     * trimmed name.
     */
    public void showDialogAddToFavorite(String mobile, final MainActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_adding_contact);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final DPEditText editContactName = (DPEditText) dialog.findViewById(R.id.dialog_edit_contact_name);
        RippleView rippleConfirmation = (RippleView) dialog.findViewById(R.id.dialog_ripple_confirmation);
        rippleConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                FavoriteSimCardModel favoriteSimCardModel = new FavoriteSimCardModel();
                if (!editContactName.getText().toString().equals("")) {
                    favoriteSimCardModel.favorite_num = mobile.trim().replaceAll(" ", "");
                    favoriteSimCardModel.favorite_name = editContactName.getText().toString().trim();
                    PreferencesHelper.getInstance().addFavoriteItem(favoriteSimCardModel);
                    activity.onFavoriteItemAdded(favoriteSimCardModel);
                } else {
                    dialogMessage("لطفا نام را وارد نمایید", "خطا", activity, 3);

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Plain message dialog with the default dialog theme rather than NewDialog. Only the OK text
     * or the back key closes it.
     */
    public void makeDialog(String value) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Overrides the true set just above, so outside touches do not close it while the back key
        // still does.
        dialog.setCanceledOnTouchOutside(false);
        DPTextView txtOk = (DPTextView) dialog.findViewById(R.id.txt_ok);
        DPTextView txtMessage = (DPTextView) dialog.findViewById(R.id.txt_message);
        txtMessage.setText(value);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success dialog that cannot be cancelled by back or outside touch. Only the OK ripple closes
     * it, through a plain click listener rather than the ripple-complete one.
     */
    public void showSuccess(String responseMessage, final MainActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DPTextView txtDescription = (DPTextView) dialog.findViewById(R.id.txt_description);
        ImageView imgResult = (ImageView) dialog.findViewById(R.id.img_packet);
        imgResult.setImageResource(R.drawable.transaction_select);
        txtDescription.setText(responseMessage);
        RippleView rippleOk = (RippleView) dialog.findViewById(R.id.ripple_ok);
        rippleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Attached after show but before any press can happen, so it still receives the dismiss
        // from the OK click. A null activity is allowed and simply gets no callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity != null) {
                    activity.onSuccessDialogDismissed();
                }
            }
        });
    }

    /**
     * Generic result dialog that cannot be cancelled; its single OK button is the only way out.
     * kind picks the icon, sometimes the button text, and what OK does. Kinds 0, 2, 3 and 6 only
     * close it. Kind 1 reports status 2 through setOnDialogConfirmCancelChangeListener. Every
     * other value, such as 4 or 5, finishes the activity. For example, kind 5 shows
     * result_success, and OK then finishes the calling activity.
     */
    public void dialogMessage(String responseMessage, String title, final Activity activity, final int kind) {

        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_send_username);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DPTextView txtDescription = (DPTextView) dialog.findViewById(R.id.txt_description);
        DPTextView tv_title = (DPTextView) dialog.findViewById(R.id.tv_dlg_msg_title);
        DpButton btn_error = (DpButton) dialog.findViewById(R.id.btn_dlg_error);
        ImageView imgResult = (ImageView) dialog.findViewById(R.id.img_packet);
        tv_title.setText(title);
        txtDescription.setText(responseMessage);
        RippleView rippleOk = (RippleView) dialog.findViewById(R.id.ripple_ok);
        // Kind 4 and any value outside 0 to 6 leave the layout's own icon and button text
        // unchanged.
        if (kind == 0) {
            btn_error.setText("خروج");
            imgResult.setImageResource(R.drawable.transaction_unselect);
        } else if (kind == 1) {
            imgResult.setImageResource(R.drawable.info_blue);
        } else if (kind == 2) {
            imgResult.setImageResource(R.drawable.info_blue);
        } else if (kind == 3) {
            btn_error.setText("بستن");
            imgResult.setImageResource(R.drawable.transaction_unselect);
        } else if (kind == 5) {
            imgResult.setImageResource(R.drawable.result_success);
        } else if (kind == 6) {
            // Kind 6 hides the icon completely rather than swapping it.
            imgResult.setVisibility(View.GONE);
        }

        rippleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is touched only in the kind 1 branch and the final else, so kinds
                // 0, 2, 3 and 6 work even with a null activity.
                if (kind == 0 || kind == 3) {
                    dialog.dismiss();
                } else if (kind == 1) {
                    // Kind 1 requires the activity to implement
                    // setOnDialogConfirmCancelChangeListener, or the cast throws
                    // ClassCastException.
                    setOnDialogConfirmCancelChangeListener listener = (setOnDialogConfirmCancelChangeListener) activity;
                    listener.OnDialogConfirmCancelChangeListener(2);
                    dialog.dismiss();
                } else if (kind == 2 || kind == 6) {
                    dialog.dismiss();
                } else {
                    // Finishes the activity before dismissing the dialog. This is the path for
                    // kinds 4, 5 and any unlisted value.
                    activity.finish();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Two-button dialog whose status picks the icon and, together with the button texts, picks
     * what each button reports through setOnDialogConfirmCancelChangeListener. Confirm gives 0, 1
     * or 3, or no callback for status 4. Cancel gives 2 or 4, just closes for status 3, or
     * finishes the activity.
     */
    public void dialog(String title, String description, String txtBtnconfirmation, String txtBtnCancel, final
    int status, final Activity activity) {

        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_cancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Replaces the true set two lines above, so only the back key or the buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        // Sets the window's animation style to the same NewDialog resource used as the theme.
        dialog.getWindow().getAttributes().windowAnimations = R.style.NewDialog;
        DPTextView txtMessage = (DPTextView) dialog.findViewById(R.id.txt_dlg_description);
        final DpButton btnCancel = (DpButton) dialog.findViewById(R.id.btn_dlg_cancel);
        final DpButton btnConfirmation = (DpButton) dialog.findViewById(R.id.btn_dlg_ok);
        ImageView imgError = (ImageView) dialog.findViewById(R.id.iv_dlg_img);
        DPTextView txt_title = (DPTextView) dialog.findViewById(R.id.tv_dlg_msg_cancel);
        RippleView rippleConfirmation = (RippleView) dialog.findViewById(R.id.rv_dlg_ok);
        RippleView rippleCancel = (RippleView) dialog.findViewById(R.id.rv_dlg_cancel);
        txtMessage.setText(description);
        btnCancel.setText(txtBtnCancel);
        btnConfirmation.setText(txtBtnconfirmation);
        txt_title.setText(title);

        if (status == 0) {
            // activity is used here without a null check, so a null activity fails at this point
            // even though the listeners below check for null.
            imgError.setImageDrawable(activity.getResources().getDrawable(R.drawable.update_blue));
        } else if (status == 1) {
            imgError.setImageDrawable(activity.getResources().getDrawable(R.drawable.update_red));
        } else if (status == 2) {
            imgError.setImageDrawable(activity.getResources().getDrawable(R.drawable.result_error));
        } else {
            // Any status other than 0, 1 or 2, including 3, 4 and 6, gets info_blue.
            imgError.setImageDrawable(activity.getResources().getDrawable(R.drawable.info_blue));
        }


        rippleConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (activity != null) {
                    // The cast happens before the status checks, so even status 4, which only
                    // closes the dialog, needs an activity that implements the interface.
                    setOnDialogConfirmCancelChangeListener listener = (setOnDialogConfirmCancelChangeListener) activity;
                    if (status == 4) {
                        dialog.dismiss();
                    } else if (status == 3) {
                        listener.OnDialogConfirmCancelChangeListener(3);
                        dialog.dismiss();
                    } else if (btnConfirmation.getText().toString().equals("به روز رسانی")) {
                        listener.OnDialogConfirmCancelChangeListener(1);
                    } else if (status == 6) {
                        listener.OnDialogConfirmCancelChangeListener(3);
                        dialog.dismiss();
                    } else {
                        // Status 0, 1, 2 and any other value whose confirm text differs from the
                        // literal above report 0 and close the dialog.
                        listener.OnDialogConfirmCancelChangeListener(0);
                        dialog.dismiss();
                    }
                }

            }
        });

        rippleCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (activity != null) {
                    // For example, status 4 takes this branch and reports 2, because 4 is not 6.
                    // Status 6 reports 4 only when the cancel text equals the literal.
                    if (btnCancel.getText().toString().equals("بعدا") || status == 4) {
                        setOnDialogConfirmCancelChangeListener listener = (setOnDialogConfirmCancelChangeListener) activity;
                        if (status == 6) {
                            listener.OnDialogConfirmCancelChangeListener(4);
                        } else {
                            listener.OnDialogConfirmCancelChangeListener(2);
                        }
                        dialog.dismiss();
                    } else if (status == 3) {
                        dialog.dismiss();
                    } else {
                        // Every remaining case finishes the activity and does not dismiss the
                        // dialog here. Status 6 lands here when its cancel text differs from the
                        // literal.
                        activity.finish();
                    }
                }

            }
        });

        dialog.show();
    }

    /**
     * Shows a titled picker list. An empty list shows nothing and never calls back. Tapping row i
     * passes the adapter's item at i to onLocationSelected and then closes the dialog. Cancel,
     * back or an outside touch closes it without a selection.
     */
    public void showLocationItemPickerDialog(String title, ArrayList<LocationItemModel> list, final EditUserProfileActivity activity) {
        if (list.size() > 0) {
            // ArrayAdapter draws each row by writing the item's toString into the
            // os_lst_main_txt_items text view.
            final ArrayAdapter<LocationItemModel> modelArrayAdapter = new ArrayAdapter<LocationItemModel>(QuanorenApplication.mContext, R.layout.picker_list_item, R.id.os_lst_main_txt_items, list);
            final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            ListView lstModels = (ListView) dialog.findViewById(R.id.lstItems);
            DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
            txtTitle.setText(title);
            lstModels.setAdapter(modelArrayAdapter);
            RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });
            lstModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    LocationItemModel model = modelArrayAdapter.getItem(i);
                    activity.onLocationSelected(model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Two-button confirmation built on the avatar layout. The camera ripple acts as OK and calls
     * onConfiramationDialogOK. The gallery ripple acts as cancel and calls
     * onConfirmationDialogCancel. Each then closes the dialog, while back or an outside touch
     * closes it with no callback.
     */
    public void showDoubleButtonConfirmation(String title, String message, String ok, String cancel,
                                             final MainActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_avatar);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_avatar = (ImageView) dialog.findViewById(R.id.iv_edit_avatar);
        RippleView rippleCamera = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_camera);
        RippleView rippleGallery = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_gallery);
        DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.txt_dialog_avatar_title);
        DPTextView txtDescription = (DPTextView) dialog.findViewById(R.id.txt_avatar_dialog_description);
        DpButton btnCancel = (DpButton) dialog.findViewById(R.id.btn_dialog_gallery);
        DpButton btnOk = (DpButton) dialog.findViewById(R.id.btn_dialog_save_or_pay);
        txtTitle.setText(title);
        txtDescription.setText(message);
        // The view with id btn_dialog_gallery gets the cancel text and btn_dialog_save_or_pay gets
        // the OK text, matching the gallery and camera ripples below.
        btnCancel.setText(cancel);
        btnOk.setText(ok);
        // Only this MainActivity overload makes the avatar image visible; the LoginActivity one
        // leaves it as the layout sets it.
        iv_avatar.setVisibility(View.VISIBLE);
        rippleCamera.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                activity.onConfiramationDialogOK();
                dialog.dismiss();
            }
        });
        rippleGallery.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                activity.onConfirmationDialogCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same two-button flow for LoginActivity, with the same ripple-to-callback mapping and the
     * avatar image left as it is.
     */
    public void showDoubleButtonConfirmation(String title, String message, String ok, String cancel,
                                             final LoginActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_avatar);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        RippleView rippleCamera = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_camera);
        RippleView rippleGallery = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_gallery);
        DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.txt_dialog_avatar_title);
        DPTextView txtDescription = (DPTextView) dialog.findViewById(R.id.txt_avatar_dialog_description);
        DpButton btnCancel = (DpButton) dialog.findViewById(R.id.btn_dialog_gallery);
        DpButton btnOk = (DpButton) dialog.findViewById(R.id.btn_dialog_save_or_pay);
        txtTitle.setText(title);
        txtDescription.setText(message);
        btnCancel.setText(cancel);
        btnOk.setText(ok);
        rippleCamera.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                activity.onConfiramationDialogOK();
                dialog.dismiss();
            }
        });
        rippleGallery.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                activity.onConfirmationDialogCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the user for one USSD parameter value, stores it into the action model and hands the
     * model back to SharedSpace.checkForUssdParametersToSet. Cancel stops that chain without
     * calling SharedSpace.
     */
    public void showInputDialogForParameter(String title, String hint, final USSDActionModel ussdActionModel,
                                            final USSDParameter parameter, final CardModel cardModel, final HashMap<String, String> parameters) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        RippleView txtOk = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        RippleView txt_cancel = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_cancel);
        final DPEditText valueTxt = (DPEditText) dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        DPTextView dialogTitleTextView = (DPTextView) dialog.findViewById(R.id.dialog_title_txt);
        dialogTitleTextView.setText(title);
        valueTxt.setHint(hint);
        txtOk.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Writes the text into every parameter whose key matches, not just the first one.
                // An empty field stores "".
                for (USSDParameter param : ussdActionModel.parmaeters) {
                    if (param.key.equals(parameter.key)) {
                        param.value = valueTxt.getText().toString();
                    }
                }
                // This dialog is closed before SharedSpace runs, so whatever that call shows next
                // is not stacked under this one.
                dialog.dismiss();
                SharedSpace.checkForUssdParametersToSet(ussdActionModel, cardModel, parameters);
            }
        });
        txt_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Cancel hides the soft keyboard tied to the value field before closing. The OK
                // path does not do this.
                InputMethodManager inputMethodManager =
                        (InputMethodManager) QuanorenApplication.mContext.getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(valueTxt.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Package picker with no title set by code. An empty list shows nothing. Tapping a row passes
     * the adapter's item at that position to onPickerItemSelected and then closes the dialog.
     */
    public void showPackageItemPickerDialog(ArrayList<PackageItem> list, final InternetChargeMobileNetFragment fragment) {
        if (list.size() > 0) {
            final ArrayAdapter<PackageItem> modelArrayAdapter = new ArrayAdapter<PackageItem>(QuanorenApplication.mContext, R.layout.picker_list_item, R.id.os_lst_main_txt_items, list);
            final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            ListView lstModels = (ListView) dialog.findViewById(R.id.lstItems);
            lstModels.setAdapter(modelArrayAdapter);
            RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });
            lstModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    PackageItem model = modelArrayAdapter.getItem(i);
                    fragment.onPickerItemSelected(model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Merchant picker that works like the package picker, reporting through onMerchantSelected. An
     * empty list shows nothing, and cancel closes it without a selection.
     */
    public void showDialogMerchantPicker(ArrayList<MerchantModel> list, final BuyEntryInformationFragment fragment) {
        if (list.size() > 0) {
            final ArrayAdapter<MerchantModel> modelArrayAdapter = new ArrayAdapter<MerchantModel>(
                    QuanorenApplication.mContext, R.layout.picker_list_item, R.id.os_lst_main_txt_items,
                    list);
            final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            ListView lstModels = (ListView) dialog.findViewById(R.id.lstItems);
            lstModels.setAdapter(modelArrayAdapter);
            RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });
            lstModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MerchantModel model = modelArrayAdapter.getItem(i);
                    fragment.onMerchantSelected(model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Asks for an amount and reports it through onPriceSet only when it is at least 1000. Smaller
     * or unparseable input opens a kind 3 error over this dialog, which stays open so the user can
     * correct it.
     */
    public void showDialogGetPrice(final MainActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry_price);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final DpEditTextPriceLayout etxPrice = (DpEditTextPriceLayout) dialog.findViewById(R.id
                .dialog_entry_info_edit_wallet_password);
        RippleView btnConfirmation = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_cancel);
        btnConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // A NumberFormatException from getPrice shows a kind 3 error, and the dialog stays
                // open.
                try {
                    long val = etxPrice.getPrice();
                    // The boundary is inclusive: 1000 passes and calls onPriceSet(1000), while 999
                    // shows the minimum-amount error.
                    if (val >= 1000) {
                        // getPrice is called a second time here, so the value passed is read from
                        // the field again rather than taken from val.
                        activity.onPriceSet(etxPrice.getPrice());
                        dialog.dismiss();
                    } else {
                        // getInstance returns this same object, so this is the same dialogMessage
                        // method used elsewhere in the file.
                        DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("مبلغ را صحیح وارد نمایید." +
                                        " حداقل مبلغ می بایست " +
                                        "" +
                                        "" +
                                        "1000 " +
                                        "ریال " +
                                        "" +
                                        "باشد.",
                                "خطا", activity, 3);
                    }
                } catch (NumberFormatException ex) {
                    DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("مبلغ را صحیح وارد نمایید.", "خطا", activity, 3);
                }
            }
        });

        btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for the wallet password. The dialog is not cancellable by back, and only a non-blank
     * entry reaches onWalletPasswordGot and closes it.
     */
    public void showGetWalletPasswordDialog(final MainActivity activity) {
        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_entry_wallet_password);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        RippleView txtOk = (RippleView) dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);
        final DpEditTextNumber secondPassTxt = (DpEditTextNumber) dialog.findViewById(R.id
                .dialog_entry_info_edit_wallet_password);
        DPTextView dialogTitleTextView = (DPTextView) dialog.findViewById(R.id.dialog_title_txt);
        dialogTitleTextView.setText(R.string.enter_second_pass_of_card);
        secondPassTxt.setHint(R.string.bank_card_second_pass);
        txtOk.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The null test comes first so toString is never called on a null Editable. Input
                // made only of whitespace counts as empty here.
                if (secondPassTxt.getText() == null || secondPassTxt.getText().toString().trim().equals("")) {
                    // Blank input keeps the dialog open and turns the hint into a colored prompt
                    // instead of showing a separate error dialog.
                    secondPassTxt.setHintTextColor(activity.getResources().getColor(R.color.main_color));
                    secondPassTxt.setHint("رمز کیف پول خود را وارد نمایید");
                } else {
                    // The untrimmed text is passed, so surrounding spaces are kept, while the
                    // check above only rejects blank input.
                    activity.onWalletPasswordGot(secondPassTxt.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Titled picker for ticketing sections. An empty list shows nothing. A tap passes the
     * adapter's item at that position to onSectionSelected and then closes the dialog.
     */
    public void showTicketingSectionPickerDialog(String title, ArrayList<TicketingSection> list, final TicketingNewRequestActivity activity) {
        if (list.size() > 0) {
            final ArrayAdapter<TicketingSection> modelArrayAdapter = new ArrayAdapter<TicketingSection>(QuanorenApplication.mContext, R.layout.picker_list_item, R.id.os_lst_main_txt_items, list);
            final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            ListView lstModels = (ListView) dialog.findViewById(R.id.lstItems);
            DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
            txtTitle.setText(title);
            lstModels.setAdapter(modelArrayAdapter);
            RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });
            lstModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TicketingSection model = modelArrayAdapter.getItem(i);
                    activity.onSectionSelected(model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Titled picker for ticketing priorities that works the same way, reporting through
     * onPrioritySelected.
     */
    public void showTicketingPriorityPickerDialog(String title, ArrayList<TicketingPriority> list, final TicketingNewRequestActivity activity) {
        if (list.size() > 0) {
            final ArrayAdapter<TicketingPriority> modelArrayAdapter = new ArrayAdapter<TicketingPriority>(QuanorenApplication.mContext, R.layout.picker_list_item, R.id.os_lst_main_txt_items, list);
            final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_picker);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            ListView lstModels = (ListView) dialog.findViewById(R.id.lstItems);
            DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.dialog_txt_tittle);
            txtTitle.setText(title);
            lstModels.setAdapter(modelArrayAdapter);
            RippleView btn_cancel = (RippleView) dialog.findViewById(R.id.dialog_picker_btn_cancel);
            btn_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    dialog.dismiss();
                }
            });
            lstModels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TicketingPriority model = modelArrayAdapter.getItem(i);
                    activity.onPrioritySelected(model);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Implemented by the activity whose local name is "Activity.AnnouncementsActivity", so
     * dialogNotification can tell it a message was marked read.
     */
    public interface setOnDialogHelperListener {
        /**
         * Called after the updated message list has been saved and before the notification dialog
         * is dismissed.
         */
        void OnMessageChangeListener();
    }

    /**
     * Receives the status codes chosen by dialogMessage and dialog. dialogMessage kind 1 sends 2.
     * dialog's confirm sends 0, 1 or 3, and its cancel sends 2 or 4. The cast is made inside those
     * dialogs, so the activity passed to them must implement this interface on those paths.
     */
    public interface setOnDialogConfirmCancelChangeListener {
        void OnDialogConfirmCancelChangeListener(int status);
    }
}
