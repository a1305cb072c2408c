/*
 * Toggles contact selection when a checkbox is tapped, either for a whole contact type or for a
 * single contact. The tag under tag_item chooses the case. A value of 1 means a type row, whose
 * tag_item_1 holds an index into the adapter's contactTypes. Any other value means a single row,
 * whose tag_item_1 holds the PhoneAddr itself. In both cases the check flags and the adapter's
 * phoneAddrsById map, keyed by account id, are updated together.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

import java.util.List;

/**
 * 点击checkbox时选择联系人
 */
final class CheckClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;

    CheckClickListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Type row: the new state is the inverse of the type's current flag, and it is pushed down
        // to every contact of that type.
        if ((Integer) v.getTag(R.id.tag_item) == 1) {
            int index = (Integer) v.getTag(R.id.tag_item_1);
            ContactType contactType = adapter.contactTypes .get(index);
            boolean isCheck = false;
            if (!contactType.isCheck()) {
                isCheck = true;
            }
            contactType.setCheck(isCheck);

            // Contacts are looked up by the type's getType value, and each one receives the type's
            // new flag.
            List<PhoneAddr> list = adapter.phoneAddrsByType .get(adapter.contactTypes.get(index).getType());
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(isCheck);
                if (isCheck) {
                    // Because the map is keyed by account id, a contact reached more than once is
                    // stored only once.
                    adapter.phoneAddrsById.put(list.get(i).getAccount_id(), list
                        .get(i));
                } else {
                    if (adapter.phoneAddrsById.containsKey(list.get(i).getAccount_id())) {
                        adapter.phoneAddrsById.remove(list.get(i).getAccount_id());
                    }
                }
            }
        } else {
            // Single row: flips only this contact's flag, then adds it to or removes it from the
            // selection map to match.
            PhoneAddr phoneAddr = (PhoneAddr) v.getTag(R.id.tag_item_1);
            boolean isCheck = !phoneAddr.isCheck();
            phoneAddr.setCheck(isCheck);
            if (isCheck) {
                adapter.phoneAddrsById.put(phoneAddr.getAccount_id(), phoneAddr);
            } else {
                if (adapter.phoneAddrsById.containsKey(phoneAddr.getAccount_id())) {
                    adapter.phoneAddrsById.remove(phoneAddr.getAccount_id());
                }
            }
        }

    }

}
