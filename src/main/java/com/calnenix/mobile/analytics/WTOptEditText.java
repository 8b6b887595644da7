/*
 * An EditText styled from the element found in WTOptManager's element store under the identifier
 * given in its XML attributes. applyStyle sets the plain text, background colour, font, text
 * colour and alignment. It then builds spannableText from the style's attributed text:
 * baseAttributes add spans across the whole text, and each map in the attributes list styles one
 * inclusive character range. The span-styled copy replaces the plain text and the placeholder
 * becomes the hint. The background is then set to the colour drawable, or cleared when the style
 * has no background colour.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import java.awt.font.TextAttribute;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WTOptEditText extends EditText {
    /**
     * A copy of the style's text that collects spans. It stays null when the style has no text,
     * and then no attributed styling is applied.
     */
    private SpannableString spannableText;
    /**
     * Created only for a non-zero background colour. It is passed to setBackground at the end of
     * applyStyle either way.
     */
    private GradientDrawable backgroundDrawable;
    private WTOptElementStyle optElement;

    public WTOptEditText(Context context) {
        super(context);
    }

    public WTOptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styling happens only when the view is inflated with attributes that carry an identifier.
        // The TypedArray is recycled after the identifier is read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        if(identifier != null) {
            applyStyle(identifier);
        }
        a.recycle();
    }

    public WTOptEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        if(identifier != null) {
            applyStyle(identifier);
        }
        a.recycle();
    }

    private void applyStyle(String identifier) {
        spannableText = null;

        // Pull the style from the Opt Manager
        optElement = (WTOptElementStyle) WTOptManager.getInstance().getElementStore().getElement(identifier);
        // Apply the styling
        if(optElement != null) {
            // Get the text
            if(optElement.getText() != null) {
                // The plain text is shown first. spannableText starts as a copy of it, which the
                // span steps below mark up before it replaces that text.
                this.setText(optElement.getText());
                spannableText = new SpannableString(optElement.getText());
            }

            // Set the background color
            if(optElement.getBackgroundColor() != 0) {
                int bgColor = optElement.getBackgroundColor();
                backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setColor(bgColor);
            }

            // Set the font and size
            if((optElement.getFont() != null) && (optElement.getFont().size() > 0)) {
                Map<TextAttribute, Object> attributes = optElement.getFont();
                setTextSize(((Integer)attributes.get(TextAttribute.SIZE)).intValue());
                setTypeface(WTOptElementStyle.getTypeface((String)attributes.get(TextAttribute.FONT)));
            }

            // Set the text color
            if(optElement.getTextColor() != 0) {
                setTextColor(optElement.getTextColor());
            }

            if(optElement.getAttributedText() != null) {
                for(Iterator<?> i = optElement.getAttributedText().entrySet().iterator(); i.hasNext();) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>)i.next();
                    // Both branches need text to put spans on. The two keys may come in either map
                    // order, since both only add spans to the same string.
                    if(entry.getKey().equals("baseAttributes") && (spannableText != null)) {
                        applyBaseAttributes((Map<String, Object>)entry.getValue());
                    }
                    if(entry.getKey().equals("attributes") && (spannableText != null)) {
                        List<?> arrayValues = (List<?>)entry.getValue();
                        for(int n = 0; n < arrayValues.size(); n++) {
                            applyRangeAttributes((Map<String, Object>)arrayValues.get(n));
                        }
                    }
                }
            }

            // Set the text alignment
            String alignment = optElement.getTextAlignment();
            // Switching on a null string throws, so the style has to supply an alignment. Unknown
            // values fall back to CENTER with a warning.
            switch(alignment) {
                case "left": {
                    setGravity(Gravity.LEFT);
                    break;
                }
                case "right": {
                    setGravity(Gravity.RIGHT);
                    break;
                }
                case "center": {
                    setGravity(Gravity.CENTER);
                    break;
                }
                default: {
                    setGravity(Gravity.CENTER);
                    WTLog.warn("The text alignment " + optElement.getTextAlignment() + " is not valid. Defaulting default gravity to 'CENTER'.");
                    break;
                }
            }

            if(spannableText != null) {
                setText(spannableText);
            }
            if(optElement.getPlaceholder() != null) {
                setHint(optElement.getPlaceholder());
            }

            // A null drawable here removes any background the layout had set.
            this.setBackground(backgroundDrawable);
        }
    }

    /**
     * Reads "color", "backgroundColor" and a nested "font" map (fontSize, fontName), then spans
     * the whole text with each value found. A value of zero counts as absent, so a colour that
     * parses to 0 or a size of 0 is not applied. The size span is in dip.
     */
    private void applyBaseAttributes(Map<String, Object> baseAttributes) {
        String fontName = null;
        int fontSize = 0;
        int placeholderTextColor = 0;
        int placeholderBackgroundColor = 0;

        for(Iterator<?> i = baseAttributes.entrySet().iterator(); i.hasNext();) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>)i.next();
            if(entry.getKey().equals("color")) {
                placeholderTextColor = WTOptElementStyle.parseColor((String)entry.getValue());
            }
            if(entry.getKey().equals("backgroundColor")) {
                placeholderBackgroundColor = WTOptElementStyle.parseColor((String)entry.getValue());
            }
            if(entry.getKey().equals("font")) {
                Map<?, ?> fontAttributes = (Map<?, ?>)entry.getValue();
                for(Iterator<?> n = fontAttributes.entrySet().iterator(); n.hasNext();) {
                    Map.Entry<?, ?> fontEntry = (Map.Entry<?, ?>)n.next();
                    if(((String)fontEntry.getKey()).equals("fontSize")) {
                        fontSize = ((Integer)fontEntry.getValue()).intValue();
                    }
                    // fontName keeps its earlier value unless this entry is fontName, so it ends
                    // up holding the last fontName seen.
                    fontName = ((String)fontEntry.getKey()).equals("fontName") ? (String)fontEntry.getValue() : fontName;
                }
            }
        }
        // Set the text color
        if((placeholderTextColor != 0) && (spannableText != null)) {
            spannableText.setSpan(new ForegroundColorSpan(placeholderTextColor),
                                  0,
                                  spannableText.length(),
                                  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if((placeholderBackgroundColor != 0) && (spannableText != null)) {
            spannableText.setSpan(new BackgroundColorSpan(placeholderBackgroundColor),
                                  0,
                                  spannableText.length(),
                                  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if((fontSize > 0) && (spannableText != null)) {
            spannableText.setSpan(new AbsoluteSizeSpan(fontSize, true),
                                  0,
                                  spannableText.length(),
                                  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if((fontName != null) && (fontName.length() > 0) && (spannableText != null)) {
            spannableText.setSpan(new TypefaceSpan(fontName),
                                  0,
                                  spannableText.length(),
                                  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Reads "from" and "to" (inclusive character indices), the colours and the font from one range
     * map, then spans that range. Callers reach this only when spannableText is set, which the
     * length checks below rely on. A range missing from or to keeps -1 and gets no spans.
     */
    private void applyRangeAttributes(Map<String, Object> rangeAttributes) {
        int rangeFontSize = 0;
        String rangeFontName = null;
        int rangeColor = 0;
        int rangeBackgroundColor = 0;
        int fromCount = -1;
        int toCount = -1;

        for(Iterator<?> i = rangeAttributes.entrySet().iterator(); i.hasNext();) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>)i.next();
            if(entry.getKey().equals("color")) {
                rangeColor = WTOptElementStyle.parseColor((String)entry.getValue());
            }
            if(entry.getKey().equals("backgroundColor")) {
                rangeBackgroundColor = WTOptElementStyle.parseColor((String)entry.getValue());
            }
            if(entry.getKey().equals("from")) {
                fromCount = ((Integer)entry.getValue()).intValue();
            }
            if(entry.getKey().equals("to")) {
                toCount = ((Integer)entry.getValue()).intValue();
            }
            if(entry.getKey().equals("font")) {
                Map<?, ?> fontAttributes = (Map<?, ?>)entry.getValue();
                for(Iterator<?> n = fontAttributes.entrySet().iterator(); n.hasNext();) {
                    Map.Entry<?, ?> fontEntry = (Map.Entry<?, ?>)n.next();
                    if(((String)fontEntry.getKey()).equals("fontSize")) {
                        rangeFontSize = ((Integer)fontEntry.getValue()).intValue();
                    }
                    rangeFontName = ((String)fontEntry.getKey()).equals("fontName") ? (String)fontEntry.getValue() : rangeFontName;
                }
            }
        }

        // Example: for "Hello" with from 1 and to 10, to is clamped to 4 and the spans cover
        // indices 1 to 4 through the exclusive end 5. For empty text, to becomes -1.
        if(toCount >= spannableText.toString().length()) {
            toCount = spannableText.toString().length() - 1;
        }
        // A range that is reversed after clamping is skipped entirely.
        if(fromCount > toCount) {
            return;
        }

        if((toCount >= 0) && (fromCount >= 0) && rangeColor != 0 && (spannableText != null) && (spannableText.toString().length() != 0) && (toCount < spannableText.toString().length())) {
            // SPAN_EXCLUSIVE_EXCLUSIVE stops text typed at the range edges from joining the span,
            // unlike the whole-text spans, which are inclusive.
            spannableText.setSpan(new ForegroundColorSpan(rangeColor),
                                  fromCount,
                                  toCount + 1,
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if((toCount >= 0) && (fromCount >= 0) && rangeBackgroundColor != 0 && (spannableText != null) && (spannableText.toString().length() != 0) && (toCount < spannableText.toString().length())) {
            spannableText.setSpan(new BackgroundColorSpan(rangeBackgroundColor),
                                  fromCount,
                                  toCount + 1,
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if((toCount >= 0) && (fromCount >= 0) && (rangeFontSize > 0) && (spannableText != null) && (spannableText.toString().length() != 0) && (toCount < spannableText.toString().length())) {
            spannableText.setSpan(new AbsoluteSizeSpan(rangeFontSize, true),
                                  fromCount,
                                  toCount + 1,
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if((toCount >= 0) && (fromCount >= 0) && (rangeFontName != null) && (rangeFontName.length() > 0) && (spannableText != null) && (spannableText.toString().length() != 0) && (toCount < spannableText.toString().length())) {
            spannableText.setSpan(new TypefaceSpan(rangeFontName),
                                  fromCount,
                                  toCount + 1,
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
