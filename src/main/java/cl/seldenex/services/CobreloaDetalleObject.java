/*
 * Holds one html string, which CobreloaDetalleService fills from the service reply.
 */
package cl.seldenex.services;

public class CobreloaDetalleObject extends ObjectService{
	private String html;

	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
}
