/*
 * Adds nothing to RetryCallback; only the type differs, so delivery is identical.
 */
package app.core;

// The logged-in branch's callback for a clicked video's sources: they go to the Fires servers dialog too.
public class FallbackCallback extends RetryCallback {
    public FallbackCallback(FiresItemClickListener owner) {
        super(owner);
    }
}
