package stub;

/** Backend stand-in: the Snsc area's endpoints. */
class SnscRoutes {

	static void register(Backend b) {
	}
}
