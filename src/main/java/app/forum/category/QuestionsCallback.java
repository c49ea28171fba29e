/*
 * Handles responses to next-page requests made by loadNextPage. It appends the page's questions to
 * the fragment's shared list, inserts null ad-slot entries, refreshes the adapter and hides the
 * loading indicators. It reads and writes the fragment's public fields directly, so it relies on
 * onCreateView having set them.
 */
package app.forum.category;

import android.util.Log;
import android.view.View;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import app.util.ApiUtils;

public class QuestionsCallback implements Callback<GetAllQuestionsResponse> {
    /**
     * The fragment whose list and views this callback updates.
     */
    public final PopularFragment fragment;

    @Override
    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllQuestionsResponse getAllQuestionsResponse = response.body();
        if (getAllQuestionsResponse.getStatus()){
            for (Question question:getAllQuestionsResponse.getQuestions()) {
                Log.v("getAllQuestionAPI3",question.getQuestionTitle());
                fragment.questions.add(question);
            }
            // Any int modulo 1 is 0, so the scan always starts at index 0 of the whole list,
            // including earlier pages.
            int start = (fragment.CURRENT_PAGE * fragment.ITEM_PER_LOAD % 1);
            for (int i = start; i < fragment.questions.size(); i++) {
                Log.v("admob4", " start0: " + (fragment.CURRENT_PAGE * fragment.ITEM_PER_LOAD - fragment.ITEM_PER_AD)
                        + " ITEM_PER_AD: "+fragment.ITEM_PER_AD+ " start1: "+(fragment.CURRENT_PAGE * fragment.ITEM_PER_LOAD - fragment.ITEM_PER_AD)+
                        " size: "+(i < fragment.questions.size())+ " item per ad: " +(i + fragment.ITEM_PER_AD));
                // i rises by ITEM_PER_AD here and by one more in the loop header, so indices 5,
                // 11, 17 and so on are checked. A null goes in only where a question still sits,
                // so slots from earlier pages are skipped. For 10 items, a null goes in at 5, the
                // size becomes 11, and the next check at 11 ends the scan.
                if ((i+=fragment.ITEM_PER_AD) < fragment.questions.size()) {
                    Log.v("admob01", "question now " + (i));
                    if (fragment.questions.get(i) != null) {
                        fragment.questions.add(i, null);
                    }
                }
            }
        }else{
            Log.v("PopularFragment", ApiUtils.newLogBuilder("").append(getAllQuestionsResponse.getMessage()).toString());
        }
        // Runs for both status outcomes, so the adapter is refreshed and the indicators are hidden
        // even when the server reports no data.
        fragment.questionAdapter.setQuestions(fragment.questions);
        fragment.questionAdapter.notifyDataSetChanged();
        fragment.popular_progressBar.setVisibility(View.GONE);
        fragment.popularFragment_swipeRefreshLayout.setRefreshing(false);
        fragment.popularFragment_progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
        // A failed page leaves the list as it was; CURRENT_PAGE has already been advanced by the
        // scroll listener.
        ApiUtils.showError(t,fragment.context,0);
        fragment.popular_progressBar.setVisibility(View.GONE);
        fragment.popularFragment_swipeRefreshLayout.setRefreshing(false);
        fragment.popularFragment_progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the fragment so the asynchronous response can update its list and views.
     */
    public QuestionsCallback(PopularFragment fragment) {
        this.fragment = fragment;
    }
}
