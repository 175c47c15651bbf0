/*
 * Shows the user's transactions one server page at a time, with optional filters. A row can be
 * opened for its payment result or deleted after confirmation. The swipe layout drives paging: a
 * pull at the top or bottom changes currentPage and reloads. shownPage remembers the page actually
 * on screen, so a failed load can restore it. Filters come back from a filter screen through
 * onActivityResult and reset paging to page 1. Deletion takes two steps: onTransactionDeleted
 * records the row index and opens a confirm dialog, then the dialog's callback sends the delete
 * and removes the row on success.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.Adapter.TransactionsListAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BaseResponseModel;
import ir.quanoren.quanorenApp.Model.DeleteTransactionBodyDataModel;
import ir.quanoren.quanorenApp.Model.PaymentModel;
import ir.quanoren.quanorenApp.Model.PaymentTrackModel;
import ir.quanoren.quanorenApp.Model.TransactionItemModel;
import ir.quanoren.quanorenApp.Model.TransactionResponseModel;
import ir.quanoren.quanorenApp.Model.TransactionsFilterModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionActivity extends MainActivity implements DialogHandler.setOnDialogConfirmCancelChangeListener {

    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    @BindView(R.id.lay_pullrefresh)
    SwipyRefreshLayout pullToRefreshLayout;
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;
    @BindView(R.id.txt_empty_list)
    DPTextView txtEmptyList;


    /**
     * Page to request next, starting at 1. It changes before a load is sent, not after the load
     * succeeds.
     */
    private int currentPage = 1;
    /**
     * The page whose rows the list shows; a failed load goes back to it.
     */
    private int shownPage = 1;
    /**
     * Created once over _allTransaction. Each load refills that same list and notifies the adapter
     * instead of making a new one.
     */
    private TransactionsListAdapter adapter = null;

    /**
     * Null leaves that filter out of the request. Each is set from the filter screen's result
     * extras.
     */
    public String filterAmount;
    public String filterStatus;
    public String filterTransactionType;
    public String filterDate;

    private ArrayList<TransactionItemModel> _allTransaction = new ArrayList<>();
    /**
     * Looked up with findViewById in onCreate rather than through the view binding.
     */
    public ListView transactionListView;

    ProgressDialog progressDialog;
    /**
     * -1 means no row is awaiting deletion. onTransactionDeleted sets it, and the confirmation
     * callback reads it and sets it back to -1.
     */
    private int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.transaction);
        hideBottomMenu();
        showFilterButton();

        transactionListView = (ListView) findViewById(R.id.transaction_lst);
        // Hidden until a response arrives.
        transactionListView.setVisibility(View.INVISIBLE);



        adapter = new TransactionsListAdapter(_allTransaction, this);
        transactionListView.setAdapter(adapter);

        pullToRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull down from the top goes back a page, a pull up from the bottom moves on.
                if (direction == SwipyRefreshLayoutDirection.TOP)
                    TransactionActivity.this.previousPage();
                else
                    TransactionActivity.this.nextPage();
            }
        });

        // The first page is requested as soon as the screen is created.
        getAllTransactionFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes at once if the shared exit flag is set when the screen returns.
        if (QuanorenApplication.isExit)
            finish();
    }

    private void nextPage() {
        // Raised before the request goes out, and onFailure restores it from shownPage. For
        // example, with page 3 shown, a bottom pull requests page 4, and a network failure sets
        // currentPage back to 3.
        currentPage++;
        getAllTransactionFromServer();
    }

    private void previousPage() {
        // Page 1 is the floor: at page 1 a top pull only stops the spinner and sends nothing.
        if (currentPage > 1) {
            currentPage--;
            getAllTransactionFromServer();
        } else {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case STATIC_INTEGER_FILTER_VALUE:
                // Only an OK result is handled. A cancelled filter screen keeps the current
                // filters and page.
                if (resultCode == Activity.RESULT_OK) {
                    filterAmount = data.getStringExtra("filterAmount");
                    filterStatus = data.getStringExtra("filterStatus");
                    filterTransactionType = data.getStringExtra("filterTransactionType");
                    filterDate = data.getStringExtra("filterDate");

                    // New filters restart at page 1, with the list hidden and the busy indicator
                    // shown until the response.
                    currentPage = 1;
                    transactionListView.setVisibility(View.INVISIBLE);
                    busyIndicator.setVisibility(View.VISIBLE);
                    getAllTransactionFromServer();
                }

                break;
        }

    }

    private void getAllTransactionFromServer() {

        TransactionsFilterModel requestModel = new TransactionsFilterModel();
        requestModel.page = currentPage;

        // Only filters that were set are copied into the request.
        if (filterAmount != null)
            requestModel.amount = filterAmount;

        if (filterStatus != null)
            requestModel.status = filterStatus;

        if (filterTransactionType != null)
            requestModel.type = filterTransactionType;

        if (filterDate != null)
            requestModel.date = filterDate;


        Call<TransactionResponseModel> call = retroInterface.getAllTransactionByPage(requestModel);
        call.enqueue(new Callback<TransactionResponseModel>() {
            @Override
            public void onResponse(Call<TransactionResponseModel> call, Response<TransactionResponseModel> response) {
                // Every response, error or not, hides the busy indicator, shows the list and stops
                // the pull spinner.
                busyIndicator.setVisibility(View.INVISIBLE);
                transactionListView.setVisibility(View.VISIBLE);

                pullToRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if ("success".equals(response.body().responseStatus)) {
                        // A success with a null list keeps the old rows and shownPage as they
                        // were.
                        if (response.body().allTransaction != null) {
                            // shownPage moves only here, once rows of the requested page have
                            // replaced the list.
                            shownPage = requestModel.page;
                            _allTransaction.clear();
                            _allTransaction.addAll(response.body().allTransaction);
                            adapter.notifyDataSetChanged();

                            if (adapter.getCount() == 0)
                                txtEmptyList.setVisibility(View.VISIBLE);
                            else
                                txtEmptyList.setVisibility(View.GONE);
                        }
                    } else {
                        // The empty label is shown over whatever rows the list still holds, along
                        // with a dialog carrying the server's message.
                        txtEmptyList.setVisibility(View.VISIBLE);
                        DialogHandler.getInstance(TransactionActivity.this).dialogMessage(response.body().responseMessage, "اخطار", null, 0);
                    }
                } else {
                    txtEmptyList.setVisibility(View.VISIBLE);
                    DialogHandler.getInstance(TransactionActivity.this).dialogMessage(response.message(), "اخطار", null, 0);
                }
            }

            @Override
            public void onFailure(Call<TransactionResponseModel> call, Throwable t) {
                // Only a transport failure rolls currentPage back, so the next pull counts from
                // the page still on screen.
                currentPage = shownPage;
                busyIndicator.setVisibility(View.INVISIBLE);
                txtEmptyList.setVisibility(View.VISIBLE);

                pullToRefreshLayout.setRefreshing(false);
                DialogHandler.getInstance(TransactionActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 0);
            }
        });
    }

    public void onTransactionSelected(TransactionItemModel transactionItem) {

        PaymentModel trackModel = new PaymentModel();
        // The lookup sends only the row's payment code.
        trackModel.paymentCode = transactionItem.paymentCode;

        startBusyIndicator("دریافت نتیجه پرداخت ...");
        Call<PaymentTrackModel> call = retroInterface.trackPaymentByCode(trackModel);
        call.enqueue(new Callback<PaymentTrackModel>() {
            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {
                if (response.isSuccessful()) {
                    stopBusyIndicator();
                    // The result reaches the next screen through a static application field. The
                    // intent carries only clear_on_back, set to false.
                    QuanorenApplication.latestTransactionResultOfPayment = response.body();
                    Intent intent = new Intent(TransactionActivity.this, TransactionResultActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("clear_on_back", false);
                    intent.putExtras(b);
                    TransactionActivity.this.startActivity(intent);
                } else {
                    stopBusyIndicator();
                    DialogHandler.getInstance(TransactionActivity.this).dialogMessage(getResources().getString(R.string.payment_track_fails), "اخطار", null, 0);
                }
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                stopBusyIndicator();
                DialogHandler.getInstance(TransactionActivity.this).dialogMessage(getResources().getString(R.string.network_problem), "اخطار", null, 0);
            }
        });
    }

    public void onTransactionDeleted(int position) {

        // pos is read when the dialog is answered, against whatever _allTransaction holds at that
        // moment.
        pos = position;
        // Passing this activity as the listener routes the dialog's answer to
        // OnDialogConfirmCancelChangeListener below.
        DialogHandler.getInstance(TransactionActivity.this).dialog("حذف از تراکنش ها", "آیا از حذف مطمئن هستید؟", "بلی", "لغو", 6, this);
    }

    @Override
    public void onDialogConfirmationCallBackConfirmed() {

    }

    @Override
    public void OnDialogConfirmCancelChangeListener(int kind) {
        progressDialog = new ProgressDialog(this);
        // Whatever kind arrives, a pending pos sends the delete. With pos at -1 nothing is sent.
        if (pos != -1) {
            progressDialog.setMessage("لطفا شکیبا باشید...");
            progressDialog.show();
            final TransactionItemModel item = _allTransaction.get(pos);
            // pos is cleared before the request, so a repeated callback cannot delete the same
            // index twice.
            pos = -1;
            Call<BaseResponseModel> call = retroInterface.setDeleteTransaction(new DeleteTransactionBodyDataModel(QuanorenApplication.apiToken, item.paymentCode));
            call.enqueue(new Callback<BaseResponseModel>() {
                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // The row is removed locally only after the server accepts, by the item
                        // sent, wherever the list holds it by then.
                        _allTransaction.remove(item);
                        // The adapter is given the shortened list so the removed row disappears.
                        adapter.updateData(_allTransaction);


                    } else {
                        // On either failure path the row stays in place and only a toast is shown,
                        // so the user can retry.
                        Toast.makeText(TransactionActivity.this, "لطفا دوباره تلاش کنید...", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(TransactionActivity.this, "لطفا دوباره تلاش کنید...", Toast.LENGTH_SHORT).show();


                }
            });
        }


    }
}
