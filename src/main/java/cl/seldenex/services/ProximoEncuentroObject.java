/*
 * Adds no members of its own to TorneoFixtureObject.
 */
package cl.seldenex.services;

public class ProximoEncuentroObject extends TorneoFixtureObject {
}
