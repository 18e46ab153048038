/*
 * Transform that ignores its input. When applied, it runs the pipeline's loader with the request,
 * player state and options captured at construction.
 */
package app.core;

public final class DeferredInsertion implements Transform {
	public final AdRequestPipeline component;
	public final RequestParams request;
	public final PlayerState context;
	public final RequestOptions options;
	
	public DeferredInsertion(AdRequestPipeline component, RequestParams request, PlayerState context, RequestOptions options) {
		this.component = component;
		this.request = request;
		this.context = context;
		this.options = options;
	}
	
	@Override
	public final Object apply(Object input) throws RequestException {
		return component.loader.load(request, context, options);
	}
}
