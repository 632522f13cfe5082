/*
 * Holds a flag, 1 at start, that exception handlers set to 0.
 */
package unnamed;

final class Status {
  int flag = 1;
}
