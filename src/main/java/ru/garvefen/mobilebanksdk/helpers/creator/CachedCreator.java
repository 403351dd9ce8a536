/*
 * Base for entry creators: a subclass supplies a builder from the stored access attributes, and
 * get() reuses that builder for every entry it creates.
 */
package ru.garvefen.mobilebanksdk.helpers.creator;

import ru.garvefen.mobilebanksdk.modulity.facilities.MoneyStorageEntry;

public abstract class CachedCreator implements MoneyStorageEntry.Creator {
	private String[] accessAttributes;
	private MoneyStorageEntry.Builder builder;

	public CachedCreator(String[] attrs) {
		accessAttributes = attrs;
	}

	@Override
	public MoneyStorageEntry get() {
		// The builder is made on the first get() and kept. Later calls only run create(), so
		// createBuilder and the subclass flags are read once.
		if (builder == null) {
			builder = createBuilder(accessAttributes);
		}
		return builder.create();
	}

	protected abstract MoneyStorageEntry.Builder createBuilder(String[] attrs);
}
