/*
 * A TableRow view that also carries two values of its own, a name string and an int acumulada,
 * which the accessors only store and return.
 */
package cl.seldenex.functions;

import android.content.Context;
import android.widget.TableRow;

public class TableRowCustom extends TableRow {
	private String nombre;
	private int acumulada;
	
	public TableRowCustom(Context context) {
		super(context);
	}
	
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getAcumulada() {
		return acumulada;
	}
	public void setAcumulada(int acumulada) {
		this.acumulada = acumulada;
	}
}
