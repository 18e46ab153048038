/*
 * Stateless validator, shared through INSTANCE, that reports whether the entry kind registry finds
 * the given category.
 */
package app.core;

public final class ItemValidator implements IdValidator {
	public static final IdValidator INSTANCE = new ItemValidator();
	
	@Override
	public final boolean hasEntry(int category) {
		return EntryKind.registry.find(category) != null;
	}
}
