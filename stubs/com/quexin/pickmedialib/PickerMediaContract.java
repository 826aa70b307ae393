// Stands in for com.quexin.pickmedialib.PickerMediaContract (media picker library, not served):
// an activity result contract over the system picker.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(input.mimeType);
        // Only switches multiple choice on here; the library caps the picks at max.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.max > 1);
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        PickerMediaResult result = new PickerMediaResult();
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return result;
        }
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.getResultData().add(new PickerMediaResult.Media(clip.getItemAt(i).getUri().toString()));
            }
        } else if (intent.getData() != null) {
            result.getResultData().add(new PickerMediaResult.Media(intent.getData().toString()));
        }
        return result;
    }
}
