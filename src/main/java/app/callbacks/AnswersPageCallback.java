package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.salahmashwara.API.Response.Answer;
import com.zenlator.salahmashwara.API.Response.GetAllAnswersResponse;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;

import app.util.ApiUtils;
import retrofit2.HttpException;

/**
 * Appends one page of answers, then adds a scroll listener that requests the next page once the
 * user scrolls down near the end.
 */
public class AnswersPageCallback implements retrofit2.Callback<GetAllAnswersResponse> {

    final public QuestionDetailsActivity activity;
    final public String questionId;

    public AnswersPageCallback(QuestionDetailsActivity activity, String questionId) {
        this.activity = activity;
        this.questionId =  questionId;
    }

    @Override
    public void onResponse(retrofit2.Call<GetAllAnswersResponse> call, retrofit2.Response<GetAllAnswersResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        // Got data. Send it to adapter
        GetAllAnswersResponse resp = response.body();
        if (resp.getStatus()) {

            // once we know we have data, we can set answers empty text to GONE
            activity.noAnswersText.setVisibility(View.GONE);
            // Answers are appended, not replaced, so pages accumulate in activity.answers.
            for (Answer ans : resp.getAnswers()) {
                activity.answers.add(ans);
                Log.v("getAnswersFromAPI", ""+ans.getAnswerText());
            }

            // The adapter is notified once, after the whole page has been added.
            activity.adapter.notifyDataSetChanged();
            activity.progressBar.setVisibility(View.GONE);

            // pagination begins here after we get response and loading progress on recycler view
            RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Log.v("answersPagination", "00");

                    // get visible item count, total item count and first visible item position
                    activity.visibleItemCount = activity.layoutManager.getChildCount();
                    // These three values are refreshed on every scroll event, before the checks
                    // below use them.
                    activity.totalItemCount =  activity.layoutManager.getItemCount();
                    activity.firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();

                    // only when scrolling down
                    if (dy > 0) {

                        // calculate update triggers
                        if (activity.loading && activity.totalItemCount > activity.previousTotal) {

                            // loading works as a latch. It clears once totalItemCount grows
                            // beyond previousTotal and is set again after a request, so one growth
                            // step triggers at most one request.
                            activity.loading = false;
                            activity.previousTotal = activity.totalItemCount;
                        }

                        // load more once the end is within the threshold
                        if (!activity.loading && (activity.totalItemCount - activity.visibleItemCount) <= (activity.firstVisibleItem + activity.visibleThreshold) ) {

                            // show layout view
                            activity.progressLayout.setVisibility(View.VISIBLE);
                            // The page is incremented before the request, so loadAnswersPage asks
                            // for the next page.
                            activity.page++;
                            try {
                                QuestionDetailsActivity.loadAnswersPage(activity, questionId);
                            } catch (Exception e) {
                                ApiUtils.logError(e, ApiUtils.startMessage(" "), "performPagination");
                            }
                            Log.v("answersPagination", "0");
                            activity.loading = true;
                        }

                    }
                }
            };

            // A new listener is added every time this callback succeeds.
            activity.recyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);

        } else {

            // A false status hides both progress indicators and keeps the answers already shown.
            activity.progressBar.setVisibility(View.GONE);
            activity.progressLayout.setVisibility( View.GONE);
        }

    }

    /**
     * Transport failure only shows an error toast.
     */
    @Override
    public void onFailure(retrofit2.Call<GetAllAnswersResponse> call, Throwable t) {
        ApiUtils.showErrorToast(t,  activity.context, Toast.LENGTH_SHORT);
    }
}
