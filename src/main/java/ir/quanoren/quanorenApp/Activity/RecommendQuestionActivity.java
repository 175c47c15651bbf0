/*
 * Lists the frequently asked questions in two levels, sections first and then the items of a
 * chosen section, and opens QuestionsDetailActivity for a chosen item. onCreate binds views, wires
 * the back image, clear icon and search box, then fetches the list through Retrofit when a network
 * is available. The response fills currentFAQList and the section adapter, and search filters
 * sections from that list. isViewingItems tracks which level the shared ListView shows, so both
 * the toolbar back and the system back return to sections before closing.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.Adapter.FAQItemAdapter;
import ir.quanoren.quanorenApp.Adapter.FAQSectionAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BaseRequestModel;
import ir.quanoren.quanorenApp.Model.FAQItemModel;
import ir.quanoren.quanorenApp.Model.FAQListResponseModel;
import ir.quanoren.quanorenApp.Model.FAQSectionModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendQuestionActivity extends MainActivity {

    @BindView(R.id.main_layout)
    LinearLayout layMainLayout;

    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;

    @BindView(R.id.login_txt_accept)
    DPEditText txtSearch;

    @BindView(R.id.lay_search_questions_activity_faq)
    LinearLayout laySearch;

    @BindView(R.id.toolbar_img_bak)
    ImageView toolbarImgBak;

    @BindView(R.id.tv_recommend_empty)
    DPTextView tv_empty;

    @BindView(R.id.iv_rec_search_cleare)
    ImageView iv_cleare;

    /**
     * The Retrofit service used by getAllFAQList, obtained from RetroAdapter when the activity
     * object is constructed.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    private FAQSectionAdapter adapter;

    /**
     * Stays null until a successful response; the search listener checks it before filtering.
     */
    private FAQListResponseModel currentFAQList = null;
    private ListView lstFAQs;
    /**
     * True while the list shows one section's items instead of the sections.
     */
    private boolean isViewingItems = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (QuanorenApplication.isExit) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_question);
        ButterKnife.bind(this);

        setToolbarTitle("سوالات متداول");

        toolbarImgBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the item level, restores the full section list, hides any empty-result text
                // and shows search again. From the section level, hides the keyboard and closes.
                if (isViewingItems) {
                    adapter.updateItems(currentFAQList.sections);
                    lstFAQs.setAdapter(adapter);
                    lstFAQs.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.INVISIBLE);
                    laySearch.setVisibility(View.VISIBLE);
                    isViewingItems = false;
                } else {
                    hideKeyboard(txtSearch);
                    finish();
                }
            }
        });

        // Found by id here because the list is not a bound field. It must be set before any
        // callback uses it.
        lstFAQs = (ListView) findViewById(R.id.question_lst);
        iv_cleare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.setText("");
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text to clear.
                if (s.toString().equals("")) {
                    iv_cleare.setVisibility(View.INVISIBLE);
                } else {
                    iv_cleare.setVisibility(View.VISIBLE);
                }
                // Until the list has loaded, typing only toggles the clear icon. The adapter is
                // created in the same step that sets currentFAQList, so filtering never runs
                // without one.
                if (currentFAQList == null || currentFAQList.sections.size() == 0)
                    return;
                searchInTopLevelFAQs(s);
            }
        });

        if (QuanorenApplication.isNetworkAvailable()) {
            getAllFAQList();
        } else {
            DialogHandler.getInstance(this).dialogMessage(
                    getResources().getString(R.string.no_net_connection),
                    "توجه",
                    null, 3);
        }
    }

    /**
     * Filters sections by case-sensitive substring. A section matches on its title or, failing
     * that, on the first item whose question or answer contains the text, and the break keeps it
     * from being added twice. For example, typing "card" keeps a section titled "Bank card" and a
     * section whose item answer mentions a card, both in their original order.
     */
    private void searchInTopLevelFAQs(CharSequence s) {
        // An empty query shows every section again.
        if (s.toString().equals("")) {
            adapter.updateItems(currentFAQList.sections);
            lstFAQs.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.INVISIBLE);
        } else {
            ArrayList<FAQSectionModel> searchedSections = new ArrayList<>();
            for (FAQSectionModel section : currentFAQList.sections) {
                if (section.title.contains(s)) {
                    searchedSections.add(section);
                } else {
                    for (FAQItemModel faq : section.faqItems) {
                        if (faq.question.contains(s) || faq.answer.contains(s)) {
                            searchedSections.add(section);
                            break;
                        }
                    }
                }
            }
            // No match hides the list and shows the empty text instead.
            if (searchedSections.size() == 0) {
                lstFAQs.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                lstFAQs.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.GONE);
            }
            adapter.updateItems(searchedSections);
        }
    }


    /**
     * Sends an empty BaseRequestModel and handles the answer in Retrofit's callback. On Android
     * that callback runs on the main thread, so views can be changed directly.
     */
    private void getAllFAQList() {
        Call<FAQListResponseModel> call = retroInterface.getListOfFAQs(new BaseRequestModel());
        call.enqueue(new Callback<FAQListResponseModel>() {
            @Override
            public void onResponse(Call<FAQListResponseModel> call, Response<FAQListResponseModel> response) {
                if (response.isSuccessful()) {
                    busyIndicator.setVisibility(View.GONE);
                    // An HTTP success can still carry a non-success status; only the exact string
                    // "success" loads the list.
                    if (response.body().responseStatus.equals("success")) {
                        currentFAQList = response.body();
                        adapter = new FAQSectionAdapter(RecommendQuestionActivity.this, currentFAQList.sections);
                        lstFAQs.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                        lstFAQs.setAdapter(adapter);

                        // The main layout is made visible only here, after a successful load.
                        layMainLayout.setVisibility(View.VISIBLE);
                    } else {
                        lstFAQs.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                        DialogHandler.getInstance(RecommendQuestionActivity.this).dialogMessage(
                                RecommendQuestionActivity.this.getResources().getString(R.string.network_problem),
                                "اخطار",
                                null, 3);
                    }
                } else {
                    // HTTP errors show the empty text and the network-problem dialog.
                    lstFAQs.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    busyIndicator.setVisibility(View.GONE);
                    DialogHandler.getInstance(RecommendQuestionActivity.this).dialogMessage(
                            RecommendQuestionActivity.this.getResources().getString(R.string.network_problem),
                            "اخطار",
                            null, 3);
                }
            }

            @Override
            public void onFailure(Call<FAQListResponseModel> call, Throwable t) {
                // On a transport failure, only the indicator is hidden; the list and empty text
                // keep their earlier visibility.
                busyIndicator.setVisibility(View.GONE);
                DialogHandler.getInstance(RecommendQuestionActivity.this).dialogMessage(
                        RecommendQuestionActivity.this.getResources().getString(R.string.network_problem),
                        "اخطار",
                        null, 3);
            }
        });

    }

    /**
     * Reuses the same ListView for the section's items and hides search. The flag lets back
     * restore the section adapter.
     */
    public void onFAQSectionSelected(FAQSectionModel model) {
        FAQItemAdapter itemAdapter = new FAQItemAdapter(this, model.faqItems);
        isViewingItems = true;
        lstFAQs.setAdapter(itemAdapter);
        laySearch.setVisibility(View.GONE);
    }

    public void onFAQItemSelected(FAQItemModel model) {
        // QuestionsDetailActivity reads this static field in onCreate, so it must be set before
        // the activity starts.
        QuanorenApplication.currentFAQItemToViewQuestionsAndAnswers = model;
        Intent intent = new Intent(this, QuestionsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // From the item level, this returns to sections only when the section adapter exists;
        // otherwise the press changes nothing. Unlike the toolbar back, it leaves the empty text
        // and the keyboard as they are.
        if (isViewingItems) {
            if (adapter != null) {
                lstFAQs.setAdapter(adapter);
                laySearch.setVisibility(View.VISIBLE);
                isViewingItems = false;
            }
        } else {
            finish();
        }
    }
}
