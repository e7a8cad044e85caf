/*
 * Home-screen result bundle delivered as the single element of InicioService's callback array: the
 * news list, the latest result and the next match.
 */
package cl.seldenex.services;

public class InicioObject extends ObjectService{
	/**
	 * Stored and returned as the same array reference; InicioService fills it, possibly with zero
	 * length.
	 */
	private NoticiaObject noticiaObjects[];
	private UltimoResultadoObject ultimoResultadoObject;
	private ProximoEncuentroObject proximoEncuentroObject;
	
	public UltimoResultadoObject getUltimoResultadoObject() {
		return ultimoResultadoObject;
	}
	public void setUltimoResultadoObject(UltimoResultadoObject ultimoResultadoObject) {
		this.ultimoResultadoObject = ultimoResultadoObject;
	}
	public ProximoEncuentroObject getProximoEncuentroObject() {
		return proximoEncuentroObject;
	}
	public void setProximoEncuentroObject(ProximoEncuentroObject proximoEncuentroObject) {
		this.proximoEncuentroObject = proximoEncuentroObject;
	}
	public NoticiaObject[] getNoticiaObjects() {
		return noticiaObjects;
	}
	public void setNoticiaObjects(NoticiaObject[] noticiaObjects) {
		this.noticiaObjects = noticiaObjects;
	}
}
