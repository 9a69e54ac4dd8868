/*
 * Writes the owner's target document to fileName through a SaveWriter configured with the owner's
 * options. It holds the owner session's lock for the whole write and releases it in finally, even
 * if writing throws.
 */
package app.shape;

import app.core.LockToken;

public final class SaveDocumentTask extends FieldUpdateResult
{
    public String fileName;
    
    public SaveDocumentTask(final RecordType owner, final String fileName) {
        super(owner);
        this.fileName = fileName;
    }
    
    @Override
    public final void run() {
        final LockToken token = super.owner.session.lock();
        try {
            final SaveWriter saveWriter = new SaveWriter(super.getTarget());
            saveWriter.setOptions(super.owner.getOptions());
            saveWriter.setEnabled(true);
            saveWriter.write(this.fileName, false);
        }
        finally {
            ((Locks.Token)token).monitor.release();
        }
    }
}
