/*
 * Empty package-private base class at the root of RangesUtil's hierarchy.
 */
package ranges;

class RangesBase {
}
