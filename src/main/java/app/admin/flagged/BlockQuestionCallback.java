package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import i.b_2;
import i.d_2;
import i.n;

public class BlockQuestionCallback implements d_2<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;

    public BlockQuestionCallback(AdminFlaggedQuestionsFragment f, int pos) {
        this.fragment = f;
        this.position = pos;
    }

    @Override
    public void a(b_2<StatusMessageResponse> call, n<StatusMessageResponse> response) {
        Toast toast;
        StatusMessageResponse res = response.b;
        // Both branches dismiss the progress dialog, so it closes whatever status the server
        // returns.
        if (res.getStatus()) {
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.questionBlocked, Toast.LENGTH_SHORT);

            // position was captured when the options opened. If the list was reloaded or shortened
            // since, this marks a different row or throws IndexOutOfBoundsException. The blocked
            // flag is the string "1", not a number.
            fragment.flagQuestions.get(position).setIsBlockedByAdmin("1");
            fragment.questionsAdapter.k(position);
        } else {
            fragment.progressDialog.dismiss();
            // "" + message shows the literal text "null" when the reply has no message.
            toast = Toast.makeText(fragment.context, "" + res.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void b(b_2<StatusMessageResponse> call, Throwable t) {
        // A failed call also closes the progress dialog, so it never stays up after a network
        // error.
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
