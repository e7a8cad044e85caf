/*
 * Carries no members beyond those of TorneoFixtureObject.
 */
package cl.seldenex.services;

public class UltimoResultadoObject extends TorneoFixtureObject {
}
