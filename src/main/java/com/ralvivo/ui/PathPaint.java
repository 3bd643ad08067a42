/*
 * Holds one Paint and one Path as a mutable pair; both fields stay null until their setters are
 * called.
 */
package com.ralvivo.ui;

import android.graphics.Paint;
import android.graphics.Path;

public class PathPaint {
	private Paint paint;
	private Path path;

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}
}
