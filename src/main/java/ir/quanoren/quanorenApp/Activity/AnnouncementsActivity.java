/*
 * Shows the notification messages kept by PreferencesHelper in a ListView, switching to an
 * empty-state text when there are none. arrayNoties holds the list as last read or edited and
 * backs both the adapter and item clicks; a deletion removes from it, hands it to
 * PreferencesHelper.addMessages and rebuilds the adapter. A received notification reruns
 * showMessages, while OnMessageChangeListener refreshes the current adapter from a new read.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.Adapter.MessageListAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.NotiDataModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.Service.QuanorenFCM;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;

public class AnnouncementsActivity extends MainActivity implements DialogHandler.setOnDialogHelperListener, MessageListAdapter.setOnMessageDeletedListener, QuanorenFCM.setOnNotiRecivedListener {

    @BindView(R.id.tv_msgs_empty)
    DPTextView tv_empty;
    @BindView(R.id.annouuncements_lst)
    ListView lstMessages;
    private MessageListAdapter adapter;
    /**
     * Starts empty so it is never null; showMessages replaces it with the stored list.
     */
    private ArrayList<NotiDataModel> arrayNoties = new ArrayList<>();
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcements);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.announsment);
        hideBottomMenu();

        showMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once QuanorenApplication.isExit is set, this screen closes as soon as it returns to the
        // front.
        if (QuanorenApplication.isExit)
            finish();
    }

    private void showMessages() {
        arrayNoties = PreferencesHelper.getInstance().getMessages();
        // The non-empty branch also hides the empty text and shows the list, so a later call after
        // messages arrive undoes an earlier empty state.
        if (arrayNoties.size() != 0) {
            adapter = new MessageListAdapter(arrayNoties);
            tv_empty.setVisibility(View.GONE);
            lstMessages.setAdapter(adapter);
            lstMessages.setVisibility(View.VISIBLE);

            lstMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes arrayNoties, the same list handed to the adapter; the
                    // dialog opens on the shared MainActivity.activity rather than on this screen,
                    // with the message id passed along.
                    DialogHandler.getInstance(MainActivity.activity).dialogNotification(MainActivity.activity, arrayNoties.get(position).getTitle(), arrayNoties.get(position).getBody(), arrayNoties.get(position).getId());
                }
            });
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            lstMessages.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnMessageChangeListener() {
        // Refreshes the existing adapter in place from a new read instead of building a new one.
        adapter.refresh(PreferencesHelper.getInstance().getMessages());
    }


    @Override
    public void onNotiRecivedListener() {
        showMessages();
    }

    @Override
    public void onMessageDeletedListener(int pos) {
        // pos is an index into arrayNoties; for example, with three messages, deleting pos 1
        // leaves two and a new adapter, and deleting the last one switches to the empty text.
        arrayNoties.remove(pos);

        PreferencesHelper.getInstance().addMessages(arrayNoties);

        if (arrayNoties.size() != 0) {
            adapter = new MessageListAdapter(arrayNoties);
            lstMessages.setAdapter(adapter);
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            lstMessages.setVisibility(View.GONE);
        }
    }
}
