package stub;

/** Backend stand-in: the Video area's endpoints. */
class VideoRoutes {

	static void register(Backend b) {
	}
}
