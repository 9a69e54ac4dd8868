package flc.ast.fragment.transfer;

import androidx.databinding.ViewDataBinding;

import com.stark.file.transfer.core.Transferable;

import java.util.List;

import stark.common.basic.base.BaseNoModelFragment;

/**
 * A tab of TransferFileActivity: a list whose chosen rows are the items to send.
 */
public abstract class BaseTransferFragment<DB extends ViewDataBinding> extends BaseNoModelFragment<DB> {

    /** The chosen rows as items to send; empty when nothing is chosen. */
    public abstract List<Transferable> getSelTransferables();
}
