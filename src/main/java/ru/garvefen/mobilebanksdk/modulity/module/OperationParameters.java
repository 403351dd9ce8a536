/*
 * Serializable holder of four resource IDs for an operation, namely title, image, name and
 * description, set once in the constructor and read through getters.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import java.io.Serializable;

public class OperationParameters implements Serializable{
	private final int titleResId;
	private final int imageResId;
	private final int nameResId;
	private final int descriptionResId;

	public OperationParameters(final int titleResId, final int imageResId, final int nameResId, final int descriptionResId) {
		super();

		this.titleResId = titleResId;
		this.imageResId = imageResId;
		this.nameResId = nameResId;
		this.descriptionResId = descriptionResId;
	}

	/**
	 * Returns the same title ID as getTitleResId; there is no separate section title field.
	 */
	public int getSectionTitle() {
		return this.titleResId;
	}

	public int getImageResId() {
		return this.imageResId;
	}

	public int getTitleResId() {
		return this.titleResId;
	}

	public int getNameResId() {
		return this.nameResId;
	}

	public int getDescriptionResId() {
		return this.descriptionResId;
	}
}
