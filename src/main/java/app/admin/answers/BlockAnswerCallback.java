/*
 * Handles the reply to an answer block request. On a true status it dismisses the loading dialog,
 * sets the row at position to "1" and redraws only that row. A false status or a failed call
 * dismisses the dialog and shows the message in a toast.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BlockAnswerCallback implements Callback<StatusMessageResponse> {
    public final AdminAnswersFragment fragment;
  public final int position;

  public BlockAnswerCallback(AdminAnswersFragment fragment, int position) {
    this.fragment = fragment;
    this.position= position;
  }

  @Override
  public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
    // A null body, as from an HTTP error status, is turned into an HttpException and handled by
    // onFailure.
    if (response.body() == null) {
      onFailure(call, new HttpException(response));
      return;
    }
    StatusMessageResponse result = response.body();
    if (result.getStatus()) {
      fragment.loadingDialog.dismiss();
      // The position was captured when the request was sent, so it must still point to the same
      // row in answersList when the reply arrives.
      fragment.answersList.get(position).setIsBlockedByAdmin("1");
      fragment.answersAdapter.notifyItemChanged(position);
      Toast.makeText(fragment.context, "Answer blocked successfully", Toast.LENGTH_SHORT).show();
    } else {
      fragment.loadingDialog.dismiss();
      Toast.makeText(fragment.context, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
    fragment.loadingDialog.dismiss(); // Hide the loading dialog in case of failure

    Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
  }
}
