/*
 * Loads items for a query through the owner's list loader into a fresh list, then delivers that
 * list to the loader's result sink.
 */
package app.core;

import java.util.ArrayList;

public class ListLoadTask implements Runnable {

	public final String query;
	public final ListLoader.Worker owner;

	@Override
	public void run() {
		var result = new ArrayList<SearchItem>();
		owner.listLoader.load(query, "", result);
		owner.listLoader.resultSink.deliver(result, false);
	}

	public ListLoadTask(ListLoader.Worker owner, String query) {
		this.owner = owner;
		this.query = query;
	}

}
