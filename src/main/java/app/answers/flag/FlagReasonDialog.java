/*
 * Collects a reason for reporting something and passes it back to a ReasonListener instead of
 * calling the server itself. It builds the same radio list as FlagAnswerDialog from flag_options.
 * OK with a selection calls onReasonSelected with the label, logs an analytics event keyed by
 * answerId and the reason, and closes. Create it with newInstance so that listener is set; onStart
 * closes any copy whose listener is missing.
 */
package app.answers.flag;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduRadioButton;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import analytics.EventLogger;

public class FlagReasonDialog extends androidx.fragment.app.DialogFragment  {

    /**
     * Same lookup as in FlagAnswerDialog: an app-defined selectableItemBackground attr wins,
     * otherwise the framework one is used, and the theme resolves it to a drawable id, or to 0
     * when it is undefined.
     */
    public static int getSelectableBackground(Context context) {
        int selectableItemBackgroundResId = android.R.attr.selectableItemBackground;
        String name = "selectableItemBackground";
        int resId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (resId != 0) {
            selectableItemBackgroundResId = resId;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                selectableItemBackgroundResId = android.R.attr.selectableItemBackground;
            }
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(selectableItemBackgroundResId, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Receives the visible label of the chosen option, once per OK press with a selection, before
     * the dialog dismisses.
     */
    public interface ReasonListener {
         void onReasonSelected(String reason);
    }

    public ReasonListener listener;
    /**
     * Only used to build the analytics event name.
     */
    public String answerId;

    /**
     * The framework recreates fragments through this no-arg constructor, which leaves listener and
     * answerId null.
     */
    public FlagReasonDialog() {

    }

    /**
     * Fields are set directly rather than through setArguments, so they are not restored when the
     * system recreates the fragment.
     */
    public static FlagReasonDialog newInstance(ReasonListener listener, String answerId) {
        FlagReasonDialog dialog = new FlagReasonDialog();
        dialog.listener = listener;
        dialog.answerId = answerId;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.radiogroup_flag2, null);
        builder.setView(view);

        final RadioGroup radioGroup = view.findViewById(R.id.flagRadio_radioGroup);
        final UrduTextView okText = view.findViewById(R.id.flagRadio_okUrduText);
        final UrduTextView cancel = view.findViewById(R.id.flagRadio_exitUrduText);

        // Changing background of ok/cancel button
        okText.setBackgroundResource(getSelectableBackground(getContext()));
        cancel.setBackgroundResource(getSelectableBackground(getContext()));

        // Inflating options
        String[] flagOptions =  getResources().getStringArray(R.array.flag_options);
        // Each label becomes an UrduRadioButton in array order, and the group assigns the ids that
        // getCheckedRadioButtonId reports.
        for (int i=0;i<flagOptions.length;i++) {
            RadioButton radioButton = new UrduRadioButton(getContext());
            radioButton.setText(flagOptions[i]);
            radioGroup.addView(radioButton);
        }

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, the dialog stays open and shows a prompt toast.
                if (radioGroup.getCheckedRadioButtonId() == -1){
                    Toast.makeText(getContext(), R.string.chooseReasonForFlag, Toast.LENGTH_SHORT).show();
                }
                else {
                    int id= radioGroup.getCheckedRadioButtonId();
                    UrduRadioButton radioButton = radioGroup.findViewById(id);
                    String text = radioButton.getText().toString();
                    // The listener gets the label text, not its index in flag_options, and is
                    // called before the event is logged and the dialog dismissed.
                    listener.onReasonSelected(text);
                    EventLogger.logEvent("s_question_report_" + answerId + "_" + text, "", getContext());
                    FlagReasonDialog.this.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls no listener, so the host gets no callback when the user backs out.
                FlagReasonDialog.this.dismiss();
            }
        });



        return builder.create();
    }

    /**
     * A dialog the system recreates (after a rotation, say) has lost its listener and the host's
     * flag state, so it is closed; the user taps flag again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (listener == null) {
            dismiss();
        }
    }
}
