/*
 * A Button styled from the element found in WTOptManager's element store under the identifier
 * given in its XML attributes. applyStyle sets the background colour, font, text colour and
 * alignment. refreshDrawableState then runs on each state change and sets the title, spans, text
 * colour and layered background for the current state. Each helper works out the state name
 * (disabled, highlighted, selected or normal) from isEnabled, isPressed and isSelected. Inset
 * image drawables are cached per state in two maps, so each image is loaded only until it first
 * succeeds.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WTOptButton extends Button {
    /**
     * Inset drawables built from the style's stateImages, keyed by state name. getStateDrawable
     * fills this map lazily, and this class never clears it.
     */
    private final HashMap<String, InsetDrawable> primaryInsetDrawables = new HashMap<String, InsetDrawable>();
    /**
     * The same kind of cache, for the style's stateBackgroundImages.
     */
    private final HashMap<String, InsetDrawable> secondaryInsetDrawables = new HashMap<String, InsetDrawable>();
    /**
     * Solid-colour layer, created the first time a non-zero background colour is applied.
     * updateBackground places it as the bottom layer.
     */
    private GradientDrawable backgroundDrawable;
    /**
     * Fallback for setWtTextColorList. It starts as the current theme colour and is replaced by
     * the style's own text colour when the style sets one.
     */
    private int defaultTextColor;
    /**
     * updateBackground resets this to 0 on each pass. It counts the colour layer plus each named
     * image that getStateDrawable newly builds, and it is compared with the layer count to decide
     * on invalidate().
     */
    private int drawableCount = 0;
    /**
     * Span-styled title built by applySpans. It is kept between calls rather than rebuilt each
     * time.
     */
    private SpannableString spannableText;
    /**
     * Null when no identifier was given or no element was found. All custom work in
     * refreshDrawableState is skipped in that case.
     */
    private WTOptElementStyle optElement;

    public WTOptButton(Context context) {
        super(context);
    }

    public WTOptButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A style is applied only when the button is inflated with attributes that carry an
        // identifier. The one-argument constructor leaves the button plain. The TypedArray is
        // recycled once the identifier has been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        if(identifier != null) {
            applyStyle(identifier);
        }
        a.recycle();
    }

    public WTOptButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Captured before the style is applied, so a style without its own text colour still falls
        // back to the theme colour.
        defaultTextColor = getCurrentTextColor();

        // Pull the style from the Opt Manager
        optElement = (WTOptElementStyle) WTOptManager.getInstance().getElementStore().getElement(identifier);
        // Apply the styling
        if(optElement != null) {
            // Set the background color
            if(optElement.getBackgroundColor() != 0) {
                // The colour is set on the view and also kept as a layer, because updateBackground
                // replaces the whole background with a LayerDrawable.
                int bgColor = optElement.getBackgroundColor();
                setBackgroundColor(bgColor);
                if(backgroundDrawable == null) {
                    backgroundDrawable = new GradientDrawable();
                }
                backgroundDrawable.setColor(bgColor);
            }

            // Set the font and size
            if(optElement.getFont() != null) {
                Map<TextAttribute, Object> attributes = optElement.getFont();

                // A present font map must hold an Integer under SIZE. setTextSize(float) treats
                // the value as scaled pixels.
                setTextSize(((Integer)attributes.get(TextAttribute.SIZE)).intValue());
                setTypeface(WTOptElementStyle.getTypeface((String)attributes.get(TextAttribute.FONT)));
            }

            // Set the text color
            if(optElement.getTextColor() != 0) {
                setTextColor(optElement.getTextColor());
                defaultTextColor = optElement.getTextColor();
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
                    WTLog.warn("The text alignment " + optElement.getTextAlignment() + " is not valid. Defaulting gravity to 'CENTER'.");
                    break;
                }
            }

            if(spannableText != null) {
                setText(spannableText);
            }

            // Runs the first per-state pass, so the title, colours and background match the
            // button's initial state.
            refreshDrawableState();
        }
    }

    @Override
    public void refreshDrawableState() {
        if(optElement != null) {
            // Set the title for the current state
            if((optElement.getStateTitles() != null)) {
                String text = null;
                // Disabled takes precedence over everything else. When pressed and selected are
                // both true, none of these branches match and the normal title is used. A state
                // with no title entry also falls back to normal.
                if(!this.isEnabled()) // Disabled
                {
                    text = (String)optElement.getStateTitles().get("disabled");
                }
                else if(isPressed() && !isSelected()) // Pressed
                {
                    text = (String)optElement.getStateTitles().get("highlighted");
                }
                else if(isSelected() && !isPressed()) // Selected
                {
                    text = (String)optElement.getStateTitles().get("selected");
                }
                setText((text == null) ? (String)optElement.getStateTitles().get("normal") : text);
            }

            // Update the text formatting based on the state.
            if((optElement.getStateAttributedTitles() != null)) {
                // Unlike the title logic, highlighted and selected are tested independently here,
                // so when both hold, each matching entry is applied in map iteration order.
                for(Iterator<?> i = optElement.getStateAttributedTitles().entrySet().iterator(); i.hasNext();) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>)i.next();
                    if(entry.getKey().equals("normal") && this.isEnabled() && !isPressed() && !isSelected()) {
                        applySpans((Map<?, ?>)entry.getValue(), (String)entry.getKey());
                    }
                    if(entry.getKey().equals("disabled") && !this.isEnabled()) {
                        applySpans((Map<?, ?>)entry.getValue(), (String)entry.getKey());
                    }
                    if(entry.getKey().equals("highlighted") && this.isPressed()) {
                        applySpans((Map<?, ?>)entry.getValue(), (String)entry.getKey());
                    }
                    if(entry.getKey().equals("selected") && this.isSelected()) {
                        applySpans((Map<?, ?>)entry.getValue(), (String)entry.getKey());
                    }
                }
                if(spannableText != null) {
                    setText(spannableText);
                }
            }

            if((optElement.getStateTitleColors() != null) && (optElement.getStateTitleColors().size() != 0)) {
                setWtTextColorList(optElement.getStateTitleColors());
            }
            // Update the background for the current state.
            updateBackground();
        }
        // Called last, so the standard drawable-state handling still runs after the custom
        // styling.
        super.refreshDrawableState();
    }

    /**
     * Replaces spannableText only when this state's dictionary holds its own text under the state
     * name. Otherwise the spans are added to the existing text, and if there is no text yet
     * nothing is styled. Every span covers the whole string. The size span is in dip because its
     * second argument is true.
     */
    private void applySpans(Map<?, ?> formattingDictionary, String state) {
        if((formattingDictionary.get(state) != null) && (formattingDictionary.size() > 0)) {
            spannableText = new SpannableString((String)formattingDictionary.get(state));
        }

        // Set the text color
        if((formattingDictionary.get(TextAttribute.FOREGROUND) != null) && (spannableText != null)) {
            spannableText.setSpan(new ForegroundColorSpan(((Integer)formattingDictionary.get(TextAttribute.FOREGROUND)).intValue()),
                                  0,
                                  spannableText.length(),
                                  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Set the background color
        if((formattingDictionary.get(TextAttribute.BACKGROUND) != null) && (spannableText != null)) {
            spannableText.setSpan(new BackgroundColorSpan(((Integer)formattingDictionary.get(TextAttribute.BACKGROUND)).intValue()),
                                  0,
                                  spannableText.length(),
                                  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Font Type/Size
        if((formattingDictionary.get("font") != null) && (spannableText != null)) {
            Map<?, ?> fontValues = (Map<?, ?>)formattingDictionary.get("font");
            if((fontValues.get(TextAttribute.FONT) != null)) {
                spannableText.setSpan(new TypefaceSpan((String)fontValues.get(TextAttribute.FONT)),
                                      0,
                                      spannableText.length(),
                                      Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if((fontValues.get(TextAttribute.SIZE) != null)) {
                spannableText.setSpan(new AbsoluteSizeSpan(((Integer)fontValues.get(TextAttribute.SIZE)).intValue(), true),
                                      0,
                                      spannableText.length(),
                                      Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Chooses the colour stored under the current state name, or under "normal" when no other
     * state applies. A missing entry, or a colour of 0, falls back to defaultTextColor. Example: a
     * pressed button whose map holds only "normal" gets 0, so defaultTextColor is used, not the
     * normal colour.
     */
    private void setWtTextColorList(Map<String, Integer> colorList) {
        int textColor = 0;
        String text = null;
        if(!this.isEnabled()) // Disabled
        {
            text = "disabled";
        }
        else if(isPressed() && !isSelected()) // Pressed
        {
            text = "highlighted";
        }
        else if(isSelected() && !isPressed()) // Selected
        {
            text = "selected";
        }

        if((text != null) && (colorList.size() > 0)) {
            if(colorList.containsKey(text)) {
                textColor = (colorList.get(text)).intValue();
            }
        }
        else if((text == null) && (colorList.size() > 0)) {
            if(colorList.containsKey("normal")) {
                textColor = (colorList.get("normal")).intValue();
            }
        }

        if(textColor != 0) {
            setTextColor(textColor);
        }

        if(textColor == 0) {
            setTextColor(defaultTextColor);
        }
    }

    /**
     * Returns the inset image for one state. The state's entry holds a name, which is loaded as an
     * image URL, and optional insetLeft, insetTop, insetRight and insetBottom integers.
     * isNormalState picks which cache is used. A cached state returns its stored drawable. A
     * failed load caches nothing, so it is retried on the next call. drawableCount goes up once
     * for each non-empty name processed here.
     */
    private Drawable getStateDrawable(Map<String, Object> dictionary, String state, boolean isNormalState) {
        HashMap<String, InsetDrawable> dValues = null;
        if(isNormalState) {
            dValues = this.primaryInsetDrawables;
        }
        else {
            dValues = this.secondaryInsetDrawables;
        }

        if(dictionary.containsKey(state) && !dValues.containsKey(state)) {
            HashMap<String, Object> dValue = (HashMap<String, Object>)dictionary.get(state);
            String name = null;
            if(dValue.containsKey("name")) {
                name = (String)dValue.get("name");
                if((name == null) || (name.length() == 0)) {
                    name = null;
                }
                else {
                    ++drawableCount;
                }
            }
            int insetLeft = 0;
            if(dValue.containsKey("insetLeft")) {
                insetLeft = ((Integer)dValue.get("insetLeft")).intValue();
            }
            int insetTop = 0;
            if(dValue.containsKey("insetTop")) {
                insetTop = ((Integer)dValue.get("insetTop")).intValue();
            }
            int insetBottom = 0;
            if(dValue.containsKey("insetBottom")) {
                insetBottom = ((Integer)dValue.get("insetBottom")).intValue();
            }
            int insetRight = 0;
            if(dValue.containsKey("insetRight")) {
                insetRight = ((Integer)dValue.get("insetRight")).intValue();
            }

            Bitmap drawable = null;
            if(name != null) {
                drawable = loadBitmap(name);
            }

            BitmapDrawable tempDrawable = null;
            if(drawable != null) {
                tempDrawable = new BitmapDrawable(drawable);
            }

            Drawable tempInsetDrawable = null;
            if(tempDrawable != null) {
                // InsetDrawable takes the insets in left, top, right, bottom order, which differs
                // from the order they are read above.
                tempInsetDrawable = new InsetDrawable(tempDrawable, insetLeft, insetTop, insetRight, insetBottom);
            }
            if(tempInsetDrawable != null) {
                dValues.put(state, (InsetDrawable)tempInsetDrawable);
                return tempInsetDrawable;
            }
        }
        else if(dValues.containsKey(state)) {
            return dValues.get(state);
        }
        return null;
    }

    private void updateBackground() {
        String state = null;
        if(!this.isEnabled()) // Disabled
        {
            state = "disabled";
        }
        else if(isPressed() && !isSelected()) // Pressed
        {
            state = "highlighted";
        }
        else if(isSelected() && !isPressed()) // Selected
        {
            state = "selected";
        }
        else if(this.isEnabled()) // Enabled
        {
            state = "normal";
        }

        drawableCount = 0;
        // Layers are added as colour, then state image, then state background image. LayerDrawable
        // draws later layers on top of earlier ones.
        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        if(backgroundDrawable != null) {
            drawables.add(backgroundDrawable);
            drawableCount++;
        }
        // getStateDrawable is called twice. The first call builds and caches the drawable, and the
        // second returns the cached one, so the image loads once and drawableCount rises only on
        // the first call.
        if(optElement.getStateImages() != null && optElement.getStateImages().size() != 0 && getStateDrawable(optElement.getStateImages(), state, true) != null) {
            drawables.add(getStateDrawable(optElement.getStateImages(), state, true));
        }
        if(optElement.getStateBackgroundImages() != null && optElement.getStateBackgroundImages().size() != 0 && getStateDrawable(optElement.getStateBackgroundImages(), state, false) != null) {
            drawables.add(getStateDrawable(optElement.getStateBackgroundImages(), state, false));
        }

        Drawable[] d = new Drawable[drawables.size()];
        for(Iterator<Drawable> i = drawables.iterator(); i.hasNext();) {
            Drawable drawable = i.next();
            // Each object in the list is distinct, so indexOf returns its list position and the
            // array keeps the list order.
            d[drawables.indexOf(drawable)] = drawable;
        }
        this.setBackground(new LayerDrawable(d));

        // This is when we will need to force the view to redraw itself
        if(drawableCount != drawables.size()) {
            invalidate();
        }
    }

    private Bitmap loadBitmap(String imageFilename) {
        if((imageFilename != null) && (imageFilename.length() != 0)) {
            // The name is treated as a URL. A malformed one prints a stack trace and returns null,
            // so that state gets no image layer.
            try {
                URL url = new URL(imageFilename);
                return WTImageLoader.loadBitmap(url);
            }
            catch(MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
