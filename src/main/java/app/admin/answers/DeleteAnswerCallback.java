/*
 * Handles the reply to an answer delete request. On a true status it dismisses the loading dialog
 * and removes the row at position from both the list and the adapter. A false status or a failure
 * dismisses the dialog and shows the message in a toast.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DeleteAnswerCallback implements Callback<StatusMessageResponse> {
    public final AdminAnswersFragment fragment;
  public final int position;

  public DeleteAnswerCallback(AdminAnswersFragment fragment, int position) {
    this.fragment = fragment;
    this.position= position;
  }

  @Override
  public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
    if (response.body() == null) {
      onFailure(call, new HttpException(response));
      return;
    }
    StatusMessageResponse result = response.body();
    if (result.getStatus()) {
      fragment.loadingDialog.dismiss();
      // The list and the adapter are notified with the same index, so only that row animates out;
      // later rows shift up by one, so positions captured earlier for them no longer match.
      fragment.answersList.remove(position);
      fragment.answersAdapter.notifyItemRemoved(position);
      Toast.makeText(fragment.context, "Answer deleted successfully", Toast.LENGTH_SHORT).show();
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
