/*
 * A Survey subtype that adds no fields or behaviour of its own.
 */
package eu.torvono.api.domain.base;

public class StandingStockSurvey extends Survey {

}
