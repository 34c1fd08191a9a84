/*
 * Measures how far an order's photo uploads have got, then loads previews, on a worker thread that
 * polls once a second until done. computeBaseline runs first: it waits for server ids, re-enqueues
 * every photo whose original and high-res checksums differ, and records the share already finished
 * as a baseline. tallyUploads then sums byte sizes over all groups, counting finished photos fully
 * and the scheduler's current item by its percent, until every byte is counted. It then starts a
 * second thread that loads each preview, reusing uploadedPercent for that count, before setting
 * done. The getters return fields written by these worker threads.
 */
package app.ui.wizard.upload;

import java.util.Enumeration;

import app.core.PhotoItem;
import app.core.Session;
import app.service.ManagerRegistry;
import app.shipping.preview.ItemGroup;
import app.shipping.preview.ItemTracker;
import app.shipping.preview.PreviewImage;

/**
 * Tracks the upload progress of an order's photos on a worker thread that
 * polls once a second until done.
 */
public class ProgressTracker implements Runnable {

	private long totalBytes, uploadedBytes;

	private ItemTracker groups;

	private double uploadedPercent = 0;

	private boolean done = false;

	private PhotoItem currentPhoto = null;

	private double currentProgress = 0;

	private Thread worker;

	private double baselinePercent;

	private int phase = 0;

	public ProgressTracker(ItemTracker groups) {
		this.groups = groups;
	}

	public double getCurrentProgress() {
		return currentProgress;
	}

	/**
	 * Rescales progress to the part still pending at start: baseline 40 and uploaded 70 give
	 * 100*(70-40)/60 = 50; Math.max keeps the divisor at least 1 when the baseline is 100.
	 */
	public double getOverallPercent() {
		return (100.0 * (uploadedPercent - baselinePercent) / (Math.max(1,
				100.0 - baselinePercent)));
	}

	public double getUploadedPercent() {
		return uploadedPercent;
	}

	public boolean isDone() {
		return done;
	}

	public PhotoItem getCurrentPhoto() {
		return currentPhoto;
	}

	/**
	 * Only the first call starts a thread; later calls do nothing.
	 */
	public void startWorker() {
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	private void tallyUploads() {
		// Phase 1 means uploads are finished and preview loading has been handed off, so later
		// polls do nothing.
		if (phase == 0) {
			long total = 0;
			long uploaded = 0;
			Session l = null;
			for (Enumeration e = groups.getGroups(); e.hasMoreElements();) {
				ItemGroup group = (ItemGroup) e.nextElement();
				Enumeration e2 = group.getItems();
				// l ends as the owner of the last group, and that owner's scheduler alone supplies
				// currentPhoto and currentProgress below.
				l = group.getProduct().getOwner();
				for (; e2.hasMoreElements();) {
					PreviewImage image = (PreviewImage) e2.nextElement();
					// A photo counts as pending only while its checksums differ and it is
					// scheduled; otherwise its full size counts as uploaded.
					if (image.getItem().getOriginalChecksum() != image.getItem().getHrChecksum()
							&& ManagerRegistry.getInstance().getManager(l).getOriginalUploadScheduler()
									.isScheduled(image.getItem())) {
						if (image.getItem() == ManagerRegistry.getInstance()
								.getManager(l).getOriginalUploadScheduler().getCurrentItem()) {
							total += image.getItem().getByteSize();
							// The item being sent adds its size times the scheduler's percent,
							// e.g. 2000 bytes at 25 adds 500.
							uploaded += (image.getItem().getByteSize() * ManagerRegistry
									.getInstance().getManager(l).getOriginalUploadScheduler()
									.getCurrentProgress()) / 100.0;
						} else {
							total += image.getItem().getByteSize();
						}
					} else {
						total += image.getItem().getByteSize();
						uploaded += image.getItem().getByteSize();
					}
				}
			}

			totalBytes = total;
			uploadedBytes = uploaded;
			uploadedPercent = 100.0 * uploaded / Math.max(1, total);

			if (l != null) {
				currentPhoto = ManagerRegistry.getInstance().getManager(l).getOriginalUploadScheduler()
						.getCurrentItem();
				currentProgress = ManagerRegistry.getInstance().getManager(l).getOriginalUploadScheduler()
						.getCurrentProgress();
			}

			// Once every byte is counted, including a total of zero with no photos, the tracker
			// switches to phase 1 and loads previews on a separate thread.
			if (total == uploaded) {
				phase = 1;
				Thread t = new Thread() {
					public void run() {
						uploadedPercent = 0.0;
						int i = 0;
						for (Enumeration e2 = groups.getItems(); e2
								.hasMoreElements();) {
							PreviewImage image = (PreviewImage) e2
									.nextElement();
							image.loadPreview();
							// uploadedPercent now counts previews loaded, e.g. 3 of 12 gives 25.
							uploadedPercent = 100.0 * (++i)
									/ groups.countItems();
						}
						done = true;
					}

				};
				t.start();
			}
		}

	}

	private void computeBaseline() {
		long total = 0;
		long uploaded = 0;

		for (Enumeration e = groups.getGroups(); e.hasMoreElements();) {
			ItemGroup group = (ItemGroup) e.nextElement();
			Enumeration items = group.getItems();
			// Blocks, re-running the owner's manager each second, until the product has a webspace
			// id; the same wait follows below for each photo's server id.
			while (group.getProduct().getInfo().getWebspaceId().length() == 0) {
				ManagerRegistry.getInstance().getManager(
						group.getProduct().getOwner()).scheduleImmediateRun();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					// do nothing
				}
			}

			for (; items.hasMoreElements();) {
				PreviewImage image = (PreviewImage) items.nextElement();
				while (image.getItem().getServerId().length() == 0) {
					ManagerRegistry.getInstance().getManager(
							group.getProduct().getOwner()).scheduleImmediateRun();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						// do nothing
					}
				}
				if (image.getItem().getOriginalChecksum() == image.getItem().getHrChecksum()) {
					total += image.getItem().getByteSize();
					uploaded += image.getItem().getByteSize();
				} else {
					total += image.getItem().getByteSize();
					ManagerRegistry.getInstance().getManager(
							image.getItem().getWebspace().getOwner()).getOriginalUploadScheduler()
							.remove(image.getItem());
					ManagerRegistry.getInstance().getManager(
							image.getItem().getWebspace().getOwner()).getOriginalUploadScheduler().enqueue(
							image.getItem());

				}
			}
		}
		uploadedPercent = 100.0 * uploaded / Math.max(1, total);
		// The share already uploaded before tracking began becomes the zero point for
		// getOverallPercent.
		baselinePercent = uploadedPercent;
	}

	public void run() {
		computeBaseline();
		do {
			tallyUploads();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
			}
		} while (!done);
	}

}
