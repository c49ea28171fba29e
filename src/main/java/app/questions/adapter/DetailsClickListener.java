/*
 * Opens the question details screen when a row's answer count is tapped. It copies that row's
 * question fields into a Bundle of extras, so the screen can show them without another lookup.
 */
package app.questions.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;

public class DetailsClickListener implements View.OnClickListener {
    public final QuestionListAdapter adapter;
    /**
     * The position is fixed when the row is bound; the click reads whatever item the adapter's
     * live list holds at that index when it happens.
     */
    public final int position;

    public DetailsClickListener(QuestionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();

        bundle.putString("getQuestionTitle", adapter.questions.get(position).getQuestionTitle());
        // The key says category id, but the value stored under it is the category name, so readers
        // of the extras get a name.
        bundle.putString("getCategoryId", adapter.questions.get(position).getCategoryName());
        bundle.putString("getQuestionCreatedOn", adapter.questions.get(position).getQuestionCreatedOn());
        bundle.putString("getQuestionDescription", adapter.questions.get(position).getQuestionDescription());
        bundle.putString("getQuestionId", adapter.questions.get(position).getQuestionId());
        bundle.putString("getQuestionTags", adapter.questions.get(position).getQuestionTags());
        bundle.putString("getUserId", adapter.questions.get(position).getUserId());
        bundle.putString("getUserName", adapter.questions.get(position).getUserName());
        // Counts are parsed to int here, so a non-numeric count throws NumberFormatException and
        // no screen opens.
        bundle.putInt("getAnswersCount", Integer.valueOf(adapter.questions.get(position).getAnswersCount()));
        bundle.putInt("getVotesCount", Integer.valueOf(adapter.questions.get(position).getVotesCount()));

        Intent intent = new Intent(view.getContext(), QuestionDetailsActivity.class);
        intent.putExtras(bundle);
        view.getContext().startActivity(intent);

    }
}
