/*
 * Handles the reply to a forum questions request for a ForumFragment, writing straight into its
 * questions list, adapter and loading views. A good reply appends the questions, inserts null
 * placeholder slots among them, then hands the list to the adapter; a missing body or transport
 * error goes to onFailure, which shows the error and stops the indicators.
 */
package app.forum.category;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AllQuestionsCallback implements Callback<GetAllQuestionsResponse> {

    public final ForumFragment fragment;


    @Override
    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
        // A missing body is routed to onFailure so the indicators are cleared there.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllQuestionsResponse getAllQuestionResponse = response.body();
        if(getAllQuestionResponse.getStatus()) {

            for (Question question : getAllQuestionResponse.getQuestions()) {
                Log.v("getAllQuestionAPI3", question.getQuestionTitle());
                fragment.questions.add(question);
            }
            // Any int modulo 1 is 0, so the scan always starts at index 0.
            int addPosition = fragment.currentPage * fragment.pageSize % 1;

            for (int i = addPosition; i < fragment.questions.size(); i++) {
                Log.v("admob4", " start0 " + (fragment.currentPage * fragment.pageSize)+ " ITEM_PER_AD "+ 5  + " start1 " + ((fragment.currentPage * fragment.pageSize) - 5) + " size " + (i < fragment.questions.size()) + " item per ad " + (i + 5));
                // skip five questions, then leave a null slot for an ad
                i = i + 5;

                if (i < fragment.questions.size()) {
                    Log.v("admob01", "question now "+ i);
                    // The whole accumulated list is rescanned after each page, so this check keeps
                    // earlier placeholders from doubling. With 12 questions, a null goes at 5,
                    // then i++ and the jump give 11 for the next one.
                    if (fragment.questions.get(i) != null) {
                        fragment.questions.add(i, null);
                    }
                }
            }
        } else {
            Log.v("ForumFragment",""+getAllQuestionResponse.getMessage());
        }
        // Runs for a false status too.
        fragment.questionAdapter.setQuestions(fragment.questions);
        fragment.questionAdapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
        ApiUtils.showError(t,fragment.context,Toast.LENGTH_SHORT);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.progressBarLayout.setVisibility(View.GONE);
    }

    public AllQuestionsCallback(ForumFragment fragment) {
        this.fragment = fragment;
    }
}
