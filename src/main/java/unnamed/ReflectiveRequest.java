package unnamed;

/**
 * A disk request of the archive worker: state 0 writes data to the owner store under archiveId,
 * state 1 reads it for the handler archive. state is stored times -710693659 (read times
 * -1477037843). While queued it sits in ArchiveDiskWorker.pendingQueue; a finished read waits in
 * completedQueue until the engine thread hands it over (ArchiveDiskWorker.handCompletedReads).
 */
public class ReflectiveRequest extends BaseMusic {
	int state;
	long archiveId;
	byte[] data;
	DiskArchive2 owner;
	DiskArchive handler;
}
