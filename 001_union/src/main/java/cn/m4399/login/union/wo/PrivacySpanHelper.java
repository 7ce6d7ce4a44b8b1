/*
 * Makes one part of a TextView's text a clickable link. buildSpannable finds linkText inside text
 * and covers it with a ClickableSpan that forwards clicks to the given listener and draws in the
 * view's link colour without underline.
 */
package cn.m4399.login.union.wo;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.m4399.login.union.core.UiUtils;

class PrivacySpanHelper {
    private final TextView textView;

    PrivacySpanHelper(TextView textView) {
        this.textView = textView;
    }

    void setLinkText(String text, String linkText, View.OnClickListener listener) {
        textView.setText(buildSpannable(text, linkText, listener));
        // LinkMovementMethod routes touches to the ClickableSpan; without it the link would not
        // respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A zero colour makes the press highlight transparent, so tapping the link leaves no
        // coloured box.
        textView.setHighlightColor(0);
    }

    private SpannableStringBuilder buildSpannable
            (String text, String linkText, View.OnClickListener listener) {
        SpannableStringBuilder builder;
        try {
            builder = new SpannableStringBuilder(text);
            // Only the first occurrence is linked. If linkText is absent, index is -1, setSpan
            // throws, and the catch falls back to the plain text.
            int index = text.indexOf(linkText);
            builder.setSpan(createClickSpan(listener), index, index + linkText.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            builder = new SpannableStringBuilder(text);
        }
        return builder;
    }

    private ClickableSpan createClickSpan(final View.OnClickListener listener) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(UiUtils.getLinkColor(textView));
            }
        };
    }

}
