package com.google.android.gms.ads.search;

/**
 * Holder for search ad styling and query values. Nothing in this class assigns the fields, so they
 * keep Java defaults: null for strings, 0 for ints.
 */
public final class SearchAdOptions {
    private String query;
    private String fontFace;
    private String customChannels;
	/**
	 * Colors are stored as plain ints; no range or format is checked here.
	 */
	private int backgroundColor;
    private int textColor;
    private int gradientTopColor;
    private int gradientBottomColor;
    private int headerTextColor;
    private int anchorTextColor;
    private int descriptionTextColor;
    private int borderColor;
    private int callButtonColor;
    /**
     * Thickness and text size are unchecked ints as well, so zero or negative values pass through
     * unchanged.
     */
    private int borderThickness;
    private int headerTextSize;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public String getQuery() {
		return query;
	}

	public int getHeaderTextColor() {
        return headerTextColor;
    }

    public int getHeaderTextSize() {
        return headerTextSize;
    }

    public String getFontFace() {
        return fontFace;
    }

    public int getTextColor() {
        return textColor;
    }
    
    public String getCustomChannels() {
        return customChannels;
    }
    
    /**
     * Returns the gradient's top color
     * @return the gradient's top color
     */
    public int getGradientTopColor() {
        return gradientTopColor;
    }
    
    
    /**
     * Returns the gradient's bottom color
     * @return the gradient's bottom color
     */
    public int getGradientBottomColor() {
        return gradientBottomColor;
    }
    
    
    /**
     * Returns the anchor text's color
     * @return the anchor text's color
     */
    public int getAnchorTextColor() {
        return anchorTextColor;
    }
    
    
    /**
     * Returns the border color
     * @return the border color
     */
    public int getBorderColor() {
        return borderColor;
    }
    
    
    /**
     * Returns the border thickness
     * @return the border thickness
     */
    public int getBorderThickness() {
        return borderThickness;
    }
    
    
    /**
     * Returns the call buttons' color.
     * @return the call buttons' color
     */
    public int getCallButtonColor() {
        return callButtonColor;
    }
    
    
    /**
     * Returns the description text's color
     * @return the description text's color
     */
    public int getDescriptionTextColor() {
        return descriptionTextColor;
    }
}
