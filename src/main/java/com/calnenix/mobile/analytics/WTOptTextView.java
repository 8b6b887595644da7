/*
 * Text view that styles itself from an element-style factor when it is inflated from layout XML
 * with an optimize wtIdentifier attribute. applyStyle fetches the style from the factor cache and
 * sets the plain text, background, font and text color. It then builds a SpannableString from that
 * text, adds whole-text spans through applyBaseAttributes and ranged spans through
 * applyAttributeRange, sets the gravity, and finally shows the spanned text. The code-only
 * constructor applies no style.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Map;

public class WTOptTextView extends TextView {
	private WTOptElementStyle textStyle;
	private SpannableString spannableText;
	
	public WTOptTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The typed array is recycled once the identifier is read, as Android requires after
		// obtainStyledAttributes.
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.optimize);
		String identifier = styledAttrs.getString(R.styleable.optimize_wtIdentifier);
		if (identifier != null)
			this.applyStyle(identifier);
		styledAttrs.recycle();
	}
	
	public WTOptTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.optimize);
		String identifier = styledAttrs.getString(R.styleable.optimize_wtIdentifier);
		if (identifier != null)
			this.applyStyle(identifier);
		styledAttrs.recycle();
	}
	
	/**
	 * Reads no attributes, so no style is applied.
	 */
	public WTOptTextView(Context context) {
		super(context);
	}
	
	private void applyStyle(String identifier) {
		this.spannableText = null;
		// The cached factor must be a WTOptElementStyle or the cast throws; an unknown identifier
		// leaves the view untouched.
		this.textStyle = (WTOptElementStyle)WTOptManager.getInstance().getFactorCache().getFactor(identifier);
		if (this.textStyle == null) return;
		
		//Setting default properties
		if (this.textStyle.getText() != null) {
			String text = this.textStyle.getText();
			this.setText(text);
			// The spannable copy is what the later span steps modify; without text it stays null
			// and every span attribute is skipped.
			this.spannableText = new SpannableString(text);
		}
		// A color of 0 counts as unset, so fully transparent black cannot be applied this way.
		if (this.textStyle.getBackgroundColor() != 0) {
			this.setBackgroundColor(this.textStyle.getBackgroundColor());
		}
		if (this.textStyle.getFont() != null) {
			Map<TextAttribute, Object> font = this.textStyle.getFont();
			// The font map must hold an Integer size and a String font name under these keys, or
			// the casts throw.
			this.setTextSize((Integer)font.get(TextAttribute.SIZE));
			Typeface fontFace = WTOptElementStyle.getTypeface((String)font.get(TextAttribute.FONT));
			this.setTypeface(fontFace);
		}
		if (this.textStyle.getTextColor() != 0) {
			this.setTextColor(this.textStyle.getTextColor());
		}
		
		//Setting attributes
		if (this.textStyle.getAttributes() != null) {
			for (Map.Entry<String, Object> entry : this.textStyle.getAttributes().entrySet()) {
				// baseAttributes holds a map applied to the whole text; attributes holds a list of
				// maps, each with a from/to range.
				if (entry.getKey().equals("baseAttributes")) {
					if (this.spannableText != null) {
						this.applyBaseAttributes((Map<String, Object>)entry.getValue());
					}
					
				}
				
				if (entry.getKey().equals("attributes")) {
					if (this.spannableText != null) {
						List<Object> attributes = (List<Object>)entry.getValue();
						for (int i = 0; i < attributes.size(); i++) {
							Map<String, Object> dictionary = (Map<String, Object>)attributes.get(i);
							this.applyAttributeRange(dictionary);
						}
					}
				}
			}
		}
		
		//Alignment
		int alignCase = -1;
		String textAlignment = this.textStyle.getTextAlignment();
		// Any value other than left, center or right falls to the default branch, which logs a
		// warning and uses LEFT.
		switch (textAlignment) {
		    case "left": alignCase = 0; break;
		    case "center": alignCase = 1; break;
		    case "right": alignCase = 2; break;
		}
		switch (alignCase) {
		    case 0:
		    	this.setGravity(Gravity.LEFT);
		        break;
		    case 1:
		    	this.setGravity(Gravity.CENTER);
		        break;
		    case 2:
		    	this.setGravity(Gravity.RIGHT);
		        break;
		    default:
		    	this.setGravity(Gravity.LEFT);
		    	WTLog.warn("The text alignment " + this.textStyle.getTextAlignment() + " is not valid. Defaulting gravity to 'LEFT'.");
		        break;
		}
		
		if (this.spannableText != null) {
			// Replaces the plain text set earlier so that the added spans become visible.
			this.setText(this.spannableText);
		}
	}
	
	/**
	 * Colors that parseColor returns as 0 are not applied. Font size is in density-independent
	 * pixels because AbsoluteSizeSpan is given true.
	 */
	private void applyBaseAttributes(Map<String, Object> baseAttributes) {
		int fontColor = 0;
		int backgroundColor = 0;
		Map<String, Object> font = null;
		for (Map.Entry<String, Object> entry : baseAttributes.entrySet()) {
			if (entry.getKey().equals("color")) {
				fontColor = WTOptElementStyle.parseColor((String)entry.getValue());
			}
			if (entry.getKey().equals("backgroundColor")) {
				backgroundColor = WTOptElementStyle.parseColor((String)entry.getValue());
			}
			if (entry.getKey().equals("font")) {
				font = (Map<String, Object>)entry.getValue();
			}
		}
		if (fontColor != 0 && this.spannableText != null) {
			// INCLUSIVE_INCLUSIVE lets the span also cover text inserted at either end of the
			// string.
			this.spannableText.setSpan(new ForegroundColorSpan(fontColor), 0, this.spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		if (backgroundColor != 0 && this.spannableText != null) {
			this.spannableText.setSpan(new BackgroundColorSpan(backgroundColor), 0, this.spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		if (font != null) {
			String fontName = null;
			int fontSize = 0;
			for (Map.Entry<String, Object> entry : font.entrySet()) {
				if (entry.getKey().equals("fontSize")) {
					fontSize = (Integer)entry.getValue();
				}
				if (entry.getKey().equals("fontName")) {
					fontName = (String)entry.getValue();
				}
			}
			if (fontSize > 0 && this.spannableText != null) {
				this.spannableText.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, this.spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			if (fontName != null && fontName.length() > 0 && this.spannableText != null) {
				this.spannableText.setSpan(new TypefaceSpan(fontName), 0, this.spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}
	}
	
	/**
	 * from and to are inclusive character indexes; to is clamped to the last index and the span
	 * end is to + 1. For "Hello" with from 1 and to 10, to becomes 4 and the span covers [1, 5),
	 * which is "ello".
	 */
	private void applyAttributeRange(Map<String, Object> baseAttributes) {
		int from = -1;
		int to = -1;
		int fontColor = 0;
		int backgroundColor = 0;
		Map<String, Object> font = null;
		for (Map.Entry<String, Object> entry : baseAttributes.entrySet()) {
			if (entry.getKey().equals("color")) {
				fontColor = WTOptElementStyle.parseColor((String)entry.getValue());
			}
			if (entry.getKey().equals("backgroundColor")) {
				backgroundColor = WTOptElementStyle.parseColor((String)entry.getValue());
			}
			if (entry.getKey().equals("from")) {
				from = (Integer)entry.getValue();
			}
			if (entry.getKey().equals("to")) {
				to = (Integer)entry.getValue();
			}
			if (entry.getKey().equals("font")) {
				font = (Map<String, Object>)entry.getValue();
			}
		}
		
		// Callers reach this only when spannableText is non-null, since applyStyle checks it
		// first.
		if (to >= this.spannableText.toString().length()) {
			to = this.spannableText.toString().length() - 1;
		}
		// A missing from or to stays -1, and with empty text to is clamped to -1, so either case,
		// or from > to, adds no span.
		if (to >= 0 && from >= 0 && from <= to) {
			if (fontColor != 0 && this.spannableText != null && this.spannableText.toString().length() != 0 && to < this.spannableText.toString().length()) {
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
				// its edges.
				this.spannableText.setSpan(new ForegroundColorSpan(fontColor), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (backgroundColor != 0 && this.spannableText != null && this.spannableText.toString().length() != 0 && to < this.spannableText.toString().length()) {
				this.spannableText.setSpan(new BackgroundColorSpan(backgroundColor), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (font != null) {
				String fontName = null;
				int fontSize = 0;
				for (Map.Entry<String, Object> entry : font.entrySet()) {
					if (entry.getKey().equals("fontSize")) {
						fontSize = (Integer)entry.getValue();
					}
					if (entry.getKey().equals("fontName")) {
						fontName = (String)entry.getValue();
					}
				}
				if (fontSize > 0 && this.spannableText != null && this.spannableText.toString().length() != 0 && to < this.spannableText.toString().length()) {
					this.spannableText.setSpan(new AbsoluteSizeSpan(fontSize, true), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (fontName != null && fontName.length() > 0 && this.spannableText != null && this.spannableText.toString().length() != 0 && to < this.spannableText.toString().length()) {
					this.spannableText.setSpan(new TypefaceSpan(fontName), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		
	}
}
