package com.eltarel.recorder.capture.editor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutDialog extends DialogFragment {

    public static final String TAG = "com.eltarel.recorder.capture.editor.ui.dialog.a";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // proString stays empty unless the application reports pro, so that placeholder adds
        // nothing to the message for other users.
        String proString = "";
        if(((RecApp) getActivity().getApplication()).getPro()) {
            proString = getString(R.string.pro);
        }
        String copyright = getString(R.string.copyright);
        String versionString = "1.8.6";

        // The three values fill the resource's format placeholders in order, and Html.fromHtml
        // then turns the markup into spans.
        Spanned message = Html.fromHtml(getString(R.string.about_message, proString, versionString, copyright));

        Intent launchTwitterIntent = new Intent(Intent.ACTION_VIEW);
        launchTwitterIntent.setData(Uri.parse("http://www.twitter.com/appmaker"));

        // The span keeps the activity as its context, because it needs it both to start the intent
        // and to resolve its colour.
        ClickableSpan twitterLink = new IntentLinkSpan(getActivity(), launchTwitterIntent);
        SpannableString messageText = new SpannableString(message);

        messageText = applyStyleToMatches(messageText, "@appmaker", twitterLink);
        messageText = applyStyleToMatches(messageText, copyright, new RelativeSizeSpan(0.8f));

        AlertDialog.Builder builder = new AlertDialog.Builder((getActivity()));
        // The message is passed as spanned text, so the link and size spans reach the dialog's
        // TextView.
        builder.setTitle(getString(R.string.action_about))
                .setMessage(messageText)
                .setPositiveButton(R.string.okay, (dialog, which) -> dismiss());

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view with android.R.id.message can only be found once the dialog content exists,
        // which is why this runs in onStart and not in onCreateDialog.
        TextView textView = (TextView) getDialog().findViewById(android.R.id.message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Compiles matchString as a regular expression and sets style over the ranges the matcher
     * finds. It works on a SpannableStringBuilder copy, which is turned back into a
     * SpannableString so the result can go into the next call.
     */
    private SpannableString applyStyleToMatches(SpannableString messageText, String matchString, CharacterStyle style) {
        Pattern pattern = Pattern.compile(matchString);
        Matcher matcher = pattern.matcher(messageText);
        SpannableStringBuilder builder = new SpannableStringBuilder(messageText);
        while (matcher.find()) {
            builder.setSpan(style, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return SpannableString.valueOf(builder);
    }

    /**
     * A ClickableSpan that starts a fixed Intent on tap. updateDrawState colours it from a red
     * colour resource and removes the default link underline.
     */
    static class IntentLinkSpan extends ClickableSpan {

        Context context;
        Intent intent;

        IntentLinkSpan(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void onClick(View widget) {
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.material_red_600));
            ds.setUnderlineText(false);
        }
    }
}
