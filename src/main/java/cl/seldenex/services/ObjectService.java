/*
 * Empty common supertype so different result types fit loadService's ObjectService[] parameter.
 */
package cl.seldenex.services;

public class ObjectService {
}
