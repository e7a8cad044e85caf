/*
 * Holds one fixture match as parsed by TorneoFixtureService. Each field is set from the matching
 * key of a flat JSON object, for example golesLocal from "goles_local" and localEscudo from
 * "local_escudo".
 */
package cl.seldenex.services;

public class TorneoFixtureObject extends ObjectService {
    private String fecha;
    private String hora;
    private String lugar;
    /**
     * Scores are kept as the raw strings from the server, so no numeric parsing or validation
     * happens here; callers that compare goals have to convert them.
     */
    private String golesLocal;
    private String golesVisita;
    private String detalle;
    private String local;
    private String visita;
    /**
     * logoLocal/logoVisita and localEscudo/visitaEscudo are filled from separate keys
     * ("logo_local" versus "local_escudo"), so the two pairs are independent values.
     */
    private String logoLocal;
    private String logoVisita;
    private String torneo;
    private String localEscudo;
    private String visitaEscudo;
    /**
     * This is the only non-string field. TorneoFixtureService reads it with getBoolean, so a row
     * without "cdf" fails to parse, and an object that was never set defaults to false.
     */
    private boolean cdf;

    public boolean isCdf() {
        return cdf;
    }

    public void setCdf(boolean cdf) {
        this.cdf = cdf;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String getGolesLocal() {
        return golesLocal;
    }

    public void setGolesLocal(String golesLocal) {
        this.golesLocal = golesLocal;
    }

    public String getGolesVisita() {
        return golesVisita;
    }

    public void setGolesVisita(String golesVisita) {
        this.golesVisita = golesVisita;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getVisita() {
        return visita;
    }

    public void setVisita(String visita) {
        this.visita = visita;
    }

    public String getLogoLocal() {
        return logoLocal;
    }

    public void setLogoLocal(String logoLocal) {
        this.logoLocal = logoLocal;
    }

    public String getLogoVisita() {
        return logoVisita;
    }

    public void setLogoVisita(String logoVisita) {
        this.logoVisita = logoVisita;
    }

    public String getTorneo() {
        return torneo;
    }

    public void setTorneo(String torneo) {
        this.torneo = torneo;
    }

    public String getLocalEscudo() {
        return localEscudo;
    }

    public void setLocalEscudo(String localEscudo) {
        this.localEscudo = localEscudo;
    }

    public String getVisitaEscudo() {
        return visitaEscudo;
    }

    public void setVisitaEscudo(String visitaEscudo) {
        this.visitaEscudo = visitaEscudo;
    }
}
