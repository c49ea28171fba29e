/*
 * Receives one further page during scrolling. It appends the questions to the fragment's shared
 * list instead of replacing it, then clears every busy indicator and passes the grown list to the
 * adapter. On failure it shows the error and clears the indicators without changing the list.
 */
package app.mod.history;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsModResponse;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.HttpException;

public class QuestionsLoadCallback implements retrofit2.Callback<GetAllQuestionsModResponse> {
    public final ModQuestionsFragment fragment;

    public QuestionsLoadCallback(ModQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(
            retrofit2.Call<GetAllQuestionsModResponse> call,
            retrofit2.Response<GetAllQuestionsModResponse> response) {

        // A reply with no body is wrapped in an HttpException and taken down the failure path.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllQuestionsModResponse body = response.body();

        if (body.getStatus()) {

            // New questions go after the ones already loaded. An empty page adds nothing, so the
            // item count stops growing and scrollListener requests no further pages.
            for (ModQuestion modQuestion : body.getQuestions()) {

                Log.v("getAllQuestionAPI1", modQuestion.getQuestionTitle());
                this.fragment.questions.add(modQuestion);

            }

        } else {
            // A false status leaves the list as it was. The page counter was already incremented
            // before this request, so it stays advanced.
            Toast
                    .makeText(
                            this.fragment.context,
                            R.string.noDataFound,
                            Toast.LENGTH_SHORT)
                    .show();
        }

        // Indicators are hidden in both branches, including the bottom loader that scrollListener
        // shows and the loading dialog.
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.loadingDialog.dismiss();
        this.fragment.progressBarLayout.setVisibility(View.GONE);
        this.fragment.swipeRefreshLayout.setRefreshing(false);
        this.fragment.questionAdapter.replaceItems(this.fragment.questions);
        this.fragment.questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(retrofit2.Call<GetAllQuestionsModResponse> call, Throwable t) {

        // The list is left untouched on failure, so the rows already loaded stay visible.
        ApiUtils.toastMessage(t, this.fragment.context, 0);

        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.loadingDialog.dismiss();
        this.fragment.progressBarLayout.setVisibility(View.GONE);
        this.fragment.swipeRefreshLayout.setRefreshing(false);

    }
}
