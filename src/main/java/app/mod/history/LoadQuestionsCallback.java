/*
 * Receives each further page of history questions that pagination requests and appends it to the
 * fragment's shared list. A null body becomes an HttpException passed to onFailure. A false status
 * shows a no-data toast and appends nothing. After a body arrives, the question indicators are
 * hidden and the list is handed to the adapter for a full redraw. Failure only hides the
 * indicators and leaves the list unchanged.
 */
package app.mod.history;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsModResponse;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

public class LoadQuestionsCallback implements Callback<GetAllQuestionsModResponse> { public final ModHistoryFragment fragment;
public LoadQuestionsCallback(final ModHistoryFragment modHistoryFragment) {
    this.fragment = modHistoryFragment;
}

@Override
public void onResponse(final Call<GetAllQuestionsModResponse> call, final Response<GetAllQuestionsModResponse> response) {
    if (response.body() == null) {
        onFailure(call, new HttpException(response));
        return;
    }
    final GetAllQuestionsModResponse getAllQuestionsForoResponse = response.body();
    if (getAllQuestionsForoResponse.getStatus()) {
        final List<ModQuestion> questions = getAllQuestionsForoResponse.getQuestions();
        for (final ModQuestion modQuestion : questions) {
            Log.v("getAllQuestionAPI1", modQuestion.getQuestionTitle());
            // Items are appended after those already loaded, so rows from earlier pages keep their
            // positions.
            this.fragment.questions.add(modQuestion);
        }
    }
    else {
        Toast.makeText(this.fragment.context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
    }
    // All indicators are hidden whether or not items arrived, including the
    // pagination footer the scroll listener showed.
    this.fragment.progressBar.setVisibility(View.GONE);
    this.fragment.loadingDialog.dismiss();
    this.fragment.paginationLayout.setVisibility(View.GONE);
    this.fragment.swipeRefreshLayout.setRefreshing(false);
    // The adapter is given the fragment's own list and then told that everything changed, so
    // appended rows appear without per-item notifications.
    this.fragment.adapter.replaceItems(this.fragment.questions);
    this.fragment.adapter.notifyDataSetChanged();
}

@Override
public void onFailure(final Call<GetAllQuestionsModResponse> call, final Throwable t) {
    ApiUtils.showError(t, this.fragment.context, Toast.LENGTH_SHORT);
    this.fragment.progressBar.setVisibility(View.GONE);
    this.fragment.loadingDialog.dismiss();
    this.fragment.paginationLayout.setVisibility(View.GONE);
    this.fragment.swipeRefreshLayout.setRefreshing(false);
}
}
